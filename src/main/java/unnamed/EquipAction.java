/*
 * Hides the popup menu first, then sends item action 2 for its key to the server.
 */
package unnamed;

/**
 * Uses (puts on) the own item with the given key.
 */
final class EquipAction implements Action {
    private final int key;

    EquipAction(int key) {
        this.key = key;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        Connection.getInstance().itemAction(this.key, (byte) 2);
    }
}
