/*
 * Reads the grid screen's cursor to find the item under it: in the stock list on the first two
 * rows, otherwise in the selected list by column. It then opens a two-entry popup whose first
 * entry depends on which area the item came from.
 */
package unnamed;

/**
 * Fire on the recipe count page of the grid screen: the menu of the item under the cursor (move it between the slot and item lists, or its detail).
 */
public final class ApplyAction implements Action {
    private final GridMenuScreen owner;

    ApplyAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen screen = this.owner;
        // Rows 0 and 1 are the slot area; with 4 columns, cursor 6 is on row 1 and indexes
        // stockItems[6].
        boolean inSlots = screen.cursor / screen.columns < 2;
        ItemInfo item = null;
        if (inSlots) {
            if (screen.cursor < screen.stockItems.size()) {
                item = (ItemInfo) screen.stockItems.elementAt(screen.cursor);
            }
        } else if (screen.cursor % screen.columns < screen.selectedItems.size()) {
            item = (ItemInfo) screen.selectedItems.elementAt(screen.cursor % screen.columns);
        }
        // A cell past the end of either list leaves item null, and no menu opens.
        if (item != null) {
            java.util.Vector menu = new java.util.Vector();
            menu.addElement(new MenuItem("", inSlots ? (Action) new ReturnStockAction(screen, item) : (Action) new ItemStackAction(screen, item)));
            menu.addElement(new MenuItem("", new ItemTooltip(screen, GameResources.findEntity(item.id), screen.cursor)));
            GameCanvas.popupMenu.setItems(menu, 2);
        }
    }
}
