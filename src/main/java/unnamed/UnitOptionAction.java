/*
 * Only the cursor's column counts: cursor 7 with 5 columns gives column 2, shown at x 44, y 86,
 * when the filtered list holds at least three units.
 */
package unnamed;

/**
 * Craft page of the grid screen: the detail of the free unit under the cursor.
 */
public final class UnitOptionAction implements Action {
    private final GridMenuScreen owner;

    UnitOptionAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        int column = this.owner.cursor % this.owner.columns;
        if (column < this.owner.filteredSlots.size()) {
            GridMenuScreen.showDetailAt(this.owner, (Unit) this.owner.filteredSlots.elementAt(column), false, column * 20 + 4, 86);
        }
    }
}
