/*
 * Works out the unit's cell from its list index and opens its detail there, in the screen's trade
 * mode.
 */
package unnamed;

/**
 * Fire on a unit of a shop list (types 9, 11 to 18, 127): its detail.
 */
public final class FilteredUnitAction implements Action {
    private final PageScreen screen;
    private final Unit unit;
    private final int index;

    FilteredUnitAction(PageScreen screen, Unit unit, int index) {
        this.screen = screen;
        this.unit = unit;
        this.index = index;
    }

    public final void execute() {
        // Row-major: index 5 with 4 columns gives column 1 and row 1, so x = cellWidth and y =
        // cellHeight.
        int x = this.index % this.screen.columns * this.screen.cellWidth;
        int y = this.index / this.screen.columns * this.screen.cellHeight;
        PageScreen.showDetailFor(this.screen, this.unit, this.screen.tradeMode, x, y);
    }
}
