/*
 * Opens the detail of the Unit, or the tooltip of the ItemInfo, held at its pending-list index,
 * placed at that index's cell.
 */
package unnamed;

/**
 * An entry of the grid screen's pending list: shows what it holds at its cell.
 */
public final class EntryAction2 implements Action {
    private final GridMenuScreen owner;
    private final int index;

    EntryAction2(GridMenuScreen owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void execute() {
        // Does nothing once the list is shorter than the index.
        if (this.index >= this.owner.pendingSlots.size()) {
            return;
        }
        Object entry = this.owner.pendingSlots.elementAt(this.index);
        // Row-major cell: index 7 with 3 columns and 20-by-24 cells gives x = 7 % 3 * 20 = 20 and
        // y = 7 / 3 * 24 = 48.
        int x = this.index % this.owner.columns * this.owner.cellWidth;
        int y = this.index / this.owner.columns * this.owner.cellHeight;
        if (entry instanceof Unit) {
            GridMenuScreen.showDetailAt(this.owner, (Unit) entry, false, x, y);
        } else if (entry instanceof ItemInfo) {
            new ItemTooltip(this.owner, GameResources.findEntity(((ItemInfo) entry).id), this.index).execute();
        }
    }
}
