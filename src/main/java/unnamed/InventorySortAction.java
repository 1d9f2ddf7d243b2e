/*
 * Hides the tip, asks the server to sort the bag, and shows loading until the lists come back.
 */
package unnamed;

/**
 * Left soft key of a one-page bag (type 0): asks the server to sort the bag; it sends the lists again.
 */
public final class InventorySortAction implements Action {
    private final PageScreen screen;

    InventorySortAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.hideTip();
        Connection.getInstance().sortInventory();
        GameCanvas.showLoading();
    }
}
