/*
 * Hides the popup menu so it does not stay over the world, then shows the single MenuScreen
 * instance.
 */
package unnamed;

/**
 * Opens the game menu over the world.
 */
final class OpenMenuAction implements Action {
    private final GameSession world;

    OpenMenuAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        MenuScreen.getInstance().show();
    }
}
