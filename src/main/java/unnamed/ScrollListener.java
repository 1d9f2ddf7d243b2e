/*
 * Resets the wheel and only then assigns its back button as the left item, so that assignment wins
 * over anything reset sets.
 */
package unnamed;

/**
 * Right soft key of the spin wheel after the prizes landed: clears it for another spin.
 */
final class ScrollListener implements Action {
    private final SpinWheelScreen wheel;

    ScrollListener(SpinWheelScreen wheel) {
        this.wheel = wheel;
    }

    public final void execute() {
        this.wheel.reset();
        this.wheel.leftItem = this.wheel.backButton;
    }
}
