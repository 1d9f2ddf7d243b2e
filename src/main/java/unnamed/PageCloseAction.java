/*
 * Hides the tip, empties the stat and message lines, sends any queued purchases, clears trade mode
 * and returns to the world.
 */
package unnamed;

/**
 * Right soft key of the item panel: closes it and returns to the world; what was bought into the queue of
 * a shop goes to the server, and a shop or an exchange the server opened (trade mode) ends with it, so the
 * main menu opens the panel's own tabs again.
 */
public final class PageCloseAction implements Action {
    private final PageScreen screen;

    PageCloseAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.hideTip();
        PageScreen.clearStatLines(this.screen);
        PageScreen.clearMessageLines(this.screen);
        // Only a non-empty queue is sent, and it is emptied afterwards, so a later close cannot
        // send the same purchases again.
        if (this.screen.pendingItems.size() > 0) {
            Connection.getInstance().sendQueue(this.screen.pendingItems);
            this.screen.pendingItems.removeAllElements();
        }
        // Trade mode is cleared on every close, so the main menu next opens the panel's own tabs.
        this.screen.tradeMode = false;
        GameCanvas.world.show();
    }
}
