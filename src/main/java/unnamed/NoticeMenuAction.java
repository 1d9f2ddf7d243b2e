/*
 * Empties the grid screen's action labels and sets cursor and row count to zero, so the page shows
 * no rows and the cursor is at the top.
 */
package unnamed;

/**
 * Left key of the notice page of the grid screen: empties the notice lines.
 */
public final class NoticeMenuAction implements Action {
    private final GridMenuScreen owner;

    NoticeMenuAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen.clearActionLabels(this.owner);
        this.owner.cursor = 0;
        this.owner.rows = 0;
    }
}
