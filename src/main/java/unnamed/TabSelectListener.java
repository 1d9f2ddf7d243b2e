/*
 * Right-key handler with three outcomes in priority order: an open row text is closed and the
 * right item becomes the back button; otherwise the overlay screen is shown; otherwise the world
 * is.
 */
package unnamed;

/**
 * Right soft key of the guide list: closes the open text of a row, or else leaves the list for the
 * screen it was opened over.
 */
final class TabSelectListener implements Action {
    private final TabbedListScreen screen;

    TabSelectListener(TabbedListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        TabbedListScreen screen = this.screen;
        if (screen.contentVisible) {
            screen.contentVisible = false;
            screen.rightItem = screen.backButton;
        } else if (screen.overlay != null) {
            screen.overlay.show();
        } else {
            GameCanvas.world.show();
        }
    }
}
