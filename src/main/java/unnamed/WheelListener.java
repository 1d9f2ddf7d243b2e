/*
 * Action whose execute passes the spin wheel screen given at construction to SpinWheelScreen.arm,
 * with no other state.
 */
package unnamed;

/**
 * Fire key of the spin wheel before a spin: arms it, so holding fire (or the pointer) raises the
 * pointer and letting go spins.
 */
final class WheelListener implements Action {
    private final SpinWheelScreen wheel;

    WheelListener(SpinWheelScreen wheel) {
        this.wheel = wheel;
    }

    public final void execute() {
        SpinWheelScreen.arm(this.wheel);
    }
}
