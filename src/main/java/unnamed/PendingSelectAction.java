/*
 * Answers the pending entry at the cursor by its index, removes it from the shared Enemy.pending
 * list and rebuilds the menu.
 */
package unnamed;

/**
 * Centre key of the pending list (type 5): answers the entry under the cursor and drops it from the list.
 */
public final class PendingSelectAction implements Action {
    private final PageScreen screen;

    PendingSelectAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen screen = this.screen;
        // A cursor past the end of the list does nothing; the index is sent as a byte.
        if (screen.cursor < Enemy.pending.size()) {
            Connection.getInstance().answerPending((byte) screen.cursor);
            Enemy.pending.removeElementAt(screen.cursor);
            screen.rebuildMenu();
        }
    }
}
