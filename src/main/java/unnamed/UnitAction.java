/*
 * Works in two presses: the first, with no tip shown, opens the detail at the cursor's grid cell,
 * and the second hides that tip and buys the unit.
 */
package unnamed;

/**
 * Fire on a unit of the type-19 list: its detail, then (pressed again) buys it.
 */
public final class UnitAction implements Action {
    private final PageScreen screen;
    private final Unit unit;

    UnitAction(PageScreen screen, Unit unit) {
        this.screen = screen;
        this.unit = unit;
    }

    public final void execute() {
        if (this.screen.tipShown) {
            this.screen.hideTip();
            PageScreen.buyUnit(this.unit);
            return;
        }
        // Cursor 7 with 5 columns of width 20 and height 20 gives x 40, y 20.
        int x = this.screen.cursor % this.screen.columns * this.screen.cellWidth;
        int y = this.screen.cursor / this.screen.columns * this.screen.cellHeight;
        PageScreen.showDetailFor(this.screen, this.unit, this.screen.tradeMode, x, y);
    }
}
