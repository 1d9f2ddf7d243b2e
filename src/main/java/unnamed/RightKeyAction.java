/*
 * Toggles between opening the chat box and passing the key on to the chat box's own command.
 */
package unnamed;

/**
 * The world's right soft key: opens the chat box (or, when it is open, runs its own key).
 */
final class RightKeyAction implements Action {
    private final GameSession world;

    RightKeyAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        // With chat already open the key goes to the chat box's command handler and no flag
        // changes.
        if (this.world.chatOpen) {
            this.world.chatBox.commandHandler.action.execute();
            return;
        }
        // Opening sets the session's chat flag and the box's focus together.
        this.world.chatOpen = true;
        this.world.chatBox.focused = true;
    }
}
