/*
 * Opens the detail of a stacked item at the cell under the PageScreen cursor. The mode fixed at
 * construction decides between showItemDescription and showItemInfo.
 */
package unnamed;

/**
 * Bag item menu: the detail of a stacked item (quest item, gem or material; source is the list it came from).
 */
public final class ItemOptionAction implements Action {
    private final ItemInfo item;
    private final int mode;
    private final byte source;

    ItemOptionAction(ItemInfo item, int mode, byte source) {
        this.item = item;
        this.mode = mode;
        this.source = source;
    }

    public final void execute() {
        PageScreen screen = PageScreen.getInstance();
        // Cell origin from the cursor index: with 6 columns and 20-pixel cells, cursor 8 is column
        // 2, row 1, giving x = 40 and y = 20.
        int x = screen.cursor % screen.columns * screen.cellWidth;
        int y = screen.cursor / screen.columns * screen.cellHeight;
        // mode 1 is the quest-item detail, the others the plain one
        if (this.mode == 1) {
            screen.showItemDescription(this.item.id, x, y);
        } else {
            screen.showItemInfo(this.item.id, x, y);
        }
    }
}
