/*
 * Looks up the panel's owner through ChatPanel.getOwner and shows that screen.
 */
package unnamed;

/**
 * The left soft key of the chat panel: goes back to the screen the panel was opened from.
 */
final class ChatBackAction implements Action {
    private final ChatPanel panel;

    ChatBackAction(ChatPanel panel) {
        this.panel = panel;
    }

    public final void execute() {
        ChatPanel.getOwner(this.panel).show();
    }
}
