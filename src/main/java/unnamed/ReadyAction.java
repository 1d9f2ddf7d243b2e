/*
 * Sends the panel's selected index, narrowed to a byte, as a toggle; the server decides whether
 * that means delete or restore.
 */
package unnamed;

/**
 * The character list's left key on a character: deletes it, or brings a deleted one (kind 1) back.
 */
final class ReadyAction implements Action {
    private final TeamPanel panel;

    ReadyAction(TeamPanel panel) {
        this.panel = panel;
    }

    public final void execute() {
        Connection.getInstance().toggleCharacter((byte) this.panel.selected);
    }
}
