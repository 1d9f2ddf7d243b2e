/*
 * Resets the wheel first, then shows its overlay screen when one is set and falls back to the
 * world screen only when overlay is null.
 */
package unnamed;

/**
 * Left soft key of the spin wheel after the prizes landed: leaves the wheel for the screen under it
 * (the world).
 */
final class ResultListener implements Action {
    private final SpinWheelScreen wheel;

    ResultListener(SpinWheelScreen wheel) {
        this.wheel = wheel;
    }

    public final void execute() {
        this.wheel.reset();
        if (this.wheel.overlay != null) {
            this.wheel.overlay.show();
        } else {
            GameCanvas.world.show();
        }
    }
}
