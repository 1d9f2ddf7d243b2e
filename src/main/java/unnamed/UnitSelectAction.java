/*
 * Places the detail at the cursor's cell: cursor 6 with 4 columns of 20 by 24 gives x 40, y 24.
 * True is passed as the third argument.
 */
package unnamed;

/**
 * A unit of the grid screen's full list: shows its detail at the cursor.
 */
public final class UnitSelectAction implements Action {
    private final GridMenuScreen owner;
    private final Unit unit;

    UnitSelectAction(GridMenuScreen owner, Unit unit) {
        this.owner = owner;
        this.unit = unit;
    }

    public final void execute() {
        GridMenuScreen.showDetailAt(this.owner, this.unit, true, this.owner.cursor % this.owner.columns * this.owner.cellWidth, this.owner.cursor / this.owner.columns * this.owner.cellHeight);
    }
}
