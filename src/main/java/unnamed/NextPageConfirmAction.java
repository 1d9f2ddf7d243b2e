/*
 * Sends the cursor of the grid screen, reached through the owning NextPageAction, to the server as
 * the picked entry.
 */
package unnamed;

/**
 * Confirmed choice of the entry under the cursor of the grid screen's entry list.
 */
public final class NextPageConfirmAction implements Action {
    final NextPageAction owner;

    NextPageConfirmAction(NextPageAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        Connection.getInstance().pickEntry(this.owner.owner.cursor);
    }
}
