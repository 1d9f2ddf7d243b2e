/*
 * Holds a unit and its grid index. On execute it shows the unit's detail at the corner of that
 * cell, passing false as it stands.
 */
package unnamed;

/**
 * A carried unit of the grid screen: shows its detail at its cell.
 */
public final class CarriedSelectAction implements Action {
    private final GridMenuScreen owner;
    private final Unit unit;
    private final int index;

    CarriedSelectAction(GridMenuScreen owner, Unit unit, int index) {
        this.owner = owner;
        this.unit = unit;
        this.index = index;
    }

    public final void execute() {
        // The cell corner comes from a row-by-row index: with 5 columns, index 7 gives x of two
        // cell widths and y of one cell height.
        GridMenuScreen.showDetailAt(this.owner, this.unit, false, this.index % this.owner.columns * this.owner.cellWidth, this.index / this.owner.columns * this.owner.cellHeight);
    }
}
