/*
 * Clears the page screen's message lines, then rebuilds its menu so the soft keys match the
 * emptied tab.
 */
package unnamed;

/**
 * Left soft key of the message tab (type 27): clears the shown message lines.
 */
public final class MessageMenuAction implements Action {
    private final PageScreen screen;

    MessageMenuAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen.clearMessageLines(this.screen);
        this.screen.rebuildMenu();
    }
}
