/*
 * Shows the detail popup of a grid-screen item at coordinates fixed at construction. Only a Unit
 * reaches GridMenuScreen.showDetailAt, with false as its flag; any other object makes execute do
 * nothing.
 */
package unnamed;

/**
 * Shows the detail of a bag or equipped item at its cell of the grid screen.
 */
public final class ItemMenuAction2 implements Action {
    final GridMenuScreen screen;
    private final Object item;
    private final int x;
    private final int y;

    ItemMenuAction2(GridMenuScreen screen, Object item, int x, int y) {
        this.screen = screen;
        this.item = item;
        this.x = x;
        this.y = y;
    }

    public final void execute() {
        if (this.item instanceof Unit) {
            GridMenuScreen.showDetailAt(this.screen, (Unit) this.item, false, this.x, this.y);
        }
    }
}
