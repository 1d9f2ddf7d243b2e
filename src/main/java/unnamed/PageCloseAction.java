package unnamed;

/**
 * Right soft key of the item panel: closes it and returns to the world; a shop or an exchange the
 * server opened (trade mode) ends with it, so the main menu opens the panel's own tabs again.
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
        this.screen.tradeMode = false;
        GameCanvas.world.show();
    }
}
