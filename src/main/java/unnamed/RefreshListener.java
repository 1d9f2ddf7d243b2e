/*
 * Resets the owning RefreshAction's session, then updates it once so the new grid is laid out at
 * once.
 */
package unnamed;

/**
 * Yes of RefreshAction's question: clears the grid for a new round and lays it out again.
 */
final class RefreshListener implements Action {
    private final RefreshAction owner;

    RefreshListener(RefreshAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.session.reset();
        this.owner.session.update();
    }
}
