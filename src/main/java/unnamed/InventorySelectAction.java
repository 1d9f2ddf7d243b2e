/*
 * Shows a unit's detail on the grid screen, placed at its cell.
 */
package unnamed;

/**
 * A listed unit of the grid screen: shows its detail at its cell.
 */
public final class InventorySelectAction implements Action {
    private final GridMenuScreen owner;
    private final Unit unit;
    private final int index;

    InventorySelectAction(GridMenuScreen owner, Unit unit, int index) {
        this.owner = owner;
        this.unit = unit;
        this.index = index;
    }

    public final void execute() {
        // The cell's column and row are turned into pixels; with 4 columns, index 6 is column 2,
        // row 1, which is (2*cellWidth, cellHeight).
        GridMenuScreen.showDetailAt(this.owner, this.unit, true, this.index % this.owner.columns * this.owner.cellWidth, this.index / this.owner.columns * this.owner.cellHeight);
    }
}
