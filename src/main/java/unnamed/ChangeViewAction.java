/*
 * Hides the popup menu first and then asks the world to cycle its mode.
 */
package unnamed;

/**
 * Switches the world's HUD to its next mode (0, 1, 2).
 */
final class ChangeViewAction implements Action {
    private final GameSession world;

    ChangeViewAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        this.world.cycleMode();
    }
}
