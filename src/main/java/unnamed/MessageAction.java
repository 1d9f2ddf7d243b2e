/*
 * Closes the dialog, then shows the world passed in, or GameCanvas.world when built without one.
 * If both are null, only the dialog closes.
 */
package unnamed;

/**
 * The close of a message from the server: back to the world.
 */
final class MessageAction implements Action {
    private final GameSession world;

    MessageAction() {
        this(null);
    }

    MessageAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        GameSession w = this.world != null ? this.world : GameCanvas.world;
        if (w != null) {
            w.show();
        }
    }
}
