/*
 * Takes the shared PageScreen rather than a stored one and opens the detail at the cell under its
 * cursor, in the screen's current trade mode.
 */
package unnamed;

/**
 * Bag item menu: the detail of a piece of equipment.
 */
public final class UnitDetailAction implements Action {
    private final Unit unit;

    UnitDetailAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        PageScreen screen = PageScreen.getInstance();
        int x = screen.cursor % screen.columns * screen.cellWidth;
        int y = screen.cursor / screen.columns * screen.cellHeight;
        PageScreen.showDetailFor(screen, this.unit, screen.tradeMode, x, y);
    }
}
