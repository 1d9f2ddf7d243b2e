/*
 * Answers the pending entry at the cursor and removes it from Enemy.pending. If the cursor now
 * points past the end, it moves back one: cursor 2 of 3 entries becomes 1.
 */
package unnamed;

/**
 * Fire on the pending-entry page of the grid screen: answers the entry under the cursor.
 */
public final class LogScreenAction implements Action {
    private final GridMenuScreen owner;

    LogScreenAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        if (this.owner.cursor < Enemy.pending.size()) {
            Connection.getInstance().answerPending((byte) this.owner.cursor);
            Enemy.pending.removeElementAt(this.owner.cursor);
            if (this.owner.cursor > 0 && this.owner.cursor >= Enemy.pending.size()) {
                this.owner.cursor--;
            }
        }
    }
}
