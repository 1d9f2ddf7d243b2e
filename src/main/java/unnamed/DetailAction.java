/*
 * Captures an item and a screen position when built; when run, it passes only the item's id and
 * that position to the grid screen's tooltip.
 */
package unnamed;

/**
 * Shows the tooltip of an item at its place on the grid screen.
 */
public final class DetailAction implements Action {
    final GridMenuScreen screen;
    private final ItemInfo item;
    private final int x;
    private final int y;

    DetailAction(GridMenuScreen screen, ItemInfo item, int x, int y) {
        this.screen = screen;
        this.item = item;
        this.x = x;
        this.y = y;
    }

    public final void execute() {
        this.screen.showItemTooltip(this.item.id, this.x, this.y);
    }
}
