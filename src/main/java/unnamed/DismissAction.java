/*
 * Packs the counts of the grid screen's stock items into rows of six bytes, sends them, then
 * clears the stock and rebuilds the layout.
 */
package unnamed;

/**
 * Left key of the recipe count page of the grid screen: sends the counts of the slotted items, six per row, and empties the slots.
 */
public final class DismissAction implements Action {
    private final GridMenuScreen owner;

    DismissAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen screen = this.owner;
        int size = screen.stockItems.size();
        // With no items, nothing is sent and the layout stays as it is.
        if (size == 0) {
            return;
        }
        // Rounds the row count up: 7 items make 2 rows, the second holding one count and five
        // zeros.
        byte[][] grid = new byte[(size + 5) / 6][6];
        for (int i = 0; i < size; i++) {
            grid[i / 6][i % 6] = (byte) ((ItemInfo) screen.stockItems.elementAt(i)).count;
        }
        Connection.getInstance().sendRecipe(grid);
        screen.stockItems.removeAllElements();
        GridMenuScreen.rebuildLayout(screen);
    }
}
