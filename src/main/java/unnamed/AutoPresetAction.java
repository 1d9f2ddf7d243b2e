/*
 * Keeps no state; execute only switches to the world screen and leaves the selected preset as it
 * was.
 */
package unnamed;

/**
 * Fire key of the preset pages of the auto-play settings: keeps the preset shown
 * (GameSession.selectedPreset) and returns to the world, where auto-play runs with it.
 */
final class AutoPresetAction implements Action {
    AutoPresetAction() {
    }

    public final void execute() {
        GameCanvas.world.show();
    }
}
