/*
 * Resets the wheel, then shows its overlay if it has one, else the world.
 */
package unnamed;

/**
 * Soft key of the spin wheel that finishes it: clears the wheel and returns to the screen under it
 * (the world).
 */
final class FireListener implements Action {
    private final SpinWheelScreen wheel;

    FireListener(SpinWheelScreen wheel) {
        this.wheel = wheel;
    }

    public final void execute() {
        this.wheel.reset();
        // The overlay comes first; the world is the fallback only when it is null.
        if (this.wheel.overlay != null) {
            this.wheel.overlay.show();
        } else {
            GameCanvas.world.show();
        }
    }
}
