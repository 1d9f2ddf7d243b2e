package unnamed;

/**
 * Right soft key of the item panel: closes it and returns to the world.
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
        GameCanvas.world.show();
    }
}
