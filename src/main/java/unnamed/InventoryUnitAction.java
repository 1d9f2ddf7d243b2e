/*
 * Fire on an equipment cell of the bag: the first press shows the unit's detail at its cell, and
 * the next press opens the item menu.
 */
package unnamed;

/**
 * Fire on an equipment cell of the bag: its detail, then (pressed again) the item menu.
 */
public final class InventoryUnitAction implements Action {
    private final PageScreen screen;
    private final Unit unit;
    private final int index;

    InventoryUnitAction(PageScreen screen, Unit unit, int index) {
        this.screen = screen;
        this.unit = unit;
        this.index = index;
    }

    public final void execute() {
        if (this.screen.tipShown) {
            this.screen.openItemMenu();
            return;
        }
        // The cell is taken per 42-cell page, so index 43 falls on cell 1.
        int cell = this.index % 42;
        int x = cell % this.screen.columns * this.screen.cellWidth;
        int y = cell / this.screen.columns * this.screen.cellHeight;
        // The screen's trade mode is passed on, so the detail follows whether a trade is open.
        PageScreen.showDetailFor(this.screen, this.unit, this.screen.tradeMode, x, y);
    }
}
