/*
 * Opens a new StartScreen only when the static selected index lies inside values; -1 or an index
 * past the end does nothing.
 */
package unnamed;

/**
 * Picks the selected server of the list and goes on to the login form.
 */
final class ScrollListSelectAction implements Action {

    public final void execute() {
        if (ScrollList.selected >= 0 && ScrollList.selected < ScrollList.values.length) {
            new StartScreen().show();
        }
    }
}
