/*
 * Hides the page's tip, then calls confirmPanel with the page type PageScreen reports as current,
 * cast to a byte.
 */
package unnamed;

/**
 * Left soft key of the exchange tab (type 8): confirms the own offer.
 */
public final class StorageMenuAction implements Action {
    private final PageScreen screen;

    StorageMenuAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.hideTip();
        Connection.getInstance().confirmPanel((byte) PageScreen.currentScreenType());
    }
}
