/*
 * Fires on a gem cell of the bag: it shows the gem's detail at the cell's place, and a second
 * press opens the item menu.
 */
package unnamed;

/**
 * Fire on a gem cell of the bag: its detail, then (pressed again) the item menu.
 */
public final class GemItemAction implements Action {
    private final PageScreen screen;
    private final ItemInfo item;
    private final int index;

    GemItemAction(PageScreen screen, ItemInfo item, int index) {
        this.screen = screen;
        this.item = item;
        this.index = index;
    }

    public final void execute() {
        // Once a tip is showing, the same key opens the menu instead of placing the tip again.
        if (this.screen.tipShown) {
            this.screen.openItemMenu();
            return;
        }
        // The bag shows 42 cells per page, so the index is reduced to its cell on the page; with 6
        // columns, index 50 gives cell 8, which is column 2, row 1.
        int cell = this.index % 42;
        int x = cell % this.screen.columns * this.screen.cellWidth;
        int y = cell / this.screen.columns * this.screen.cellHeight;
        this.screen.showItemInfo(this.item.id, x, y);
    }
}
