/*
 * Works out where the token's cell sits on the grid and shows the token's label there as a tip.
 */
package unnamed;

/**
 * Fire on a token cell of the bag: its name and count (pressed again, the label closes).
 */
public final class TokenAction implements Action {
    private final PageScreen screen;
    private final int type;
    private final int index;

    TokenAction(PageScreen screen, int type, int index) {
        this.screen = screen;
        this.type = type;
        this.index = index;
    }

    public final void execute() {
        // The index is reduced modulo 42 first; with 6 columns of width 20, index 45 gives cell 3,
        // so x 60 and y 0.
        int cell = this.index % 42;
        int x = cell % this.screen.columns * this.screen.cellWidth;
        int y = cell / this.screen.columns * this.screen.cellHeight;
        PageScreen.showTipFor(this.screen, PageScreen.tokenLabel(this.type), x, y);
    }
}
