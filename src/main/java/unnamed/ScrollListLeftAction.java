/*
 * Keeps the list it was built for and calls its reloadItems on each run.
 */
package unnamed;

/**
 * The server list's left soft key: fetches the list again.
 */
final class ScrollListLeftAction implements Action {
    private final ScrollList owner;

    ScrollListLeftAction(ScrollList owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.reloadItems();
    }
}
