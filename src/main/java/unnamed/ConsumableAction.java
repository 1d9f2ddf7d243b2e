/*
 * Handles a press on a consumable bag cell in two stages: the first press shows the type's label
 * as a tip placed over the cell, and a press while that tip is shown opens the item menu instead.
 */
package unnamed;

/**
 * Fire on a consumable cell of the bag: its label, then (pressed again) the item menu.
 */
public final class ConsumableAction implements Action {
    private final PageScreen screen;
    private final int type;
    private final int index;

    ConsumableAction(PageScreen screen, int type, int index) {
        this.screen = screen;
        this.type = type;
        this.index = index;
    }

    public final void execute() {
        if (this.screen.tipShown) {
            this.screen.openItemMenu();
            return;
        }
        // The index is wrapped modulo 42 before the row and column are taken; for example, index
        // 50 with 6 columns gives cell 8, so the tip sits at column 2, row 1.
        int cell = this.index % 42;
        int x = cell % this.screen.columns * this.screen.cellWidth;
        int y = cell / this.screen.columns * this.screen.cellHeight;
        PageScreen.showTipFor(this.screen, PageScreen.consumableLabel(this.screen, this.type), x, y);
    }
}
