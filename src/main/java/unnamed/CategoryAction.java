/*
 * Hides the popup menu and then sends a list pick with list 0 and the category fixed at
 * construction.
 */
package unnamed;

/**
 * A category of the world's category menu (0..3): asks the server for its list.
 */
final class CategoryAction implements Action {
    private final GameSession world;
    private final int category;

    CategoryAction(GameSession world, int category) {
        this.world = world;
        this.category = category;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        Connection.getInstance().listPick(0, this.category);
    }
}
