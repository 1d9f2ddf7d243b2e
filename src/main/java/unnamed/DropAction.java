/*
 * Hides the shared popup menu and sends item action 0 for the position captured at construction;
 * the screen itself is not touched.
 */
package unnamed;

/**
 * Takes the item at a position of the grid screen's stored list out of the bag.
 */
final class DropAction implements Action {
    private final GridMenuScreen screen;
    private final int position;

    DropAction(GridMenuScreen screen, int position) {
        this.screen = screen;
        this.position = position;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        Connection.getInstance().itemAction(this.position, (byte) 0);
    }
}
