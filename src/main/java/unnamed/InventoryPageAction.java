/*
 * Moves the bag to its next page, wrapping to the first page after the last, then resets the
 * cursor and refreshes the soft key.
 */
package unnamed;

/**
 * Left soft key of the bag (type 0) when it has several pages: shows the next page of 42 cells.
 */
public final class InventoryPageAction implements Action {
    private final PageScreen screen;

    InventoryPageAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen screen = this.screen;
        screen.hideTip();
        // The number of pages is the player's bagLevel; with bagLevel 3, page 2 wraps to 0.
        if (++screen.pageOffset >= GameCanvas.world.player.bagLevel) {
            screen.pageOffset = 0;
        }
        // The cursor goes back to 0 because the same cell index may be empty on the new page.
        screen.cursor = 0;
        screen.updateAction();
    }
}
