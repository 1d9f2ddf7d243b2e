/*
 * Splits the grid cursor into row and column, picks the unit to describe from the owner's
 * carriedItems, and opens the detail popup at that cell's pixel position.
 */
package unnamed;

/**
 * Craft and upgrade pages of the grid screen: the detail of the unit in the cell under the cursor.
 */
public final class SlotInfoAction implements Action {
    private final GridMenuScreen owner;

    SlotInfoAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        // With 5 columns, cursor 22 is row 4, column 2.
        int row = this.owner.cursor / this.owner.columns;
        int column = this.owner.cursor % this.owner.columns;
        Unit unit = null;
        // Row 4 lists the carried items left to right, so the column is the list index; columns
        // past the end of the list give no unit.
        if (row == 4) {
            if (column < this.owner.carriedItems.size()) {
                unit = (Unit) this.owner.carriedItems.elementAt(column);
            }
        } else if (column == 1 && GridMenuScreen.getSelectedKind(this.owner) != -1) {
            unit = (Unit) this.owner.carriedItems.elementAt(GridMenuScreen.getSelectedKind(this.owner));
        }
        if (unit != null) {
            GridMenuScreen.showDetailAt(this.owner, unit, false, column * this.owner.cellWidth, row * this.owner.cellHeight);
        }
    }
}
