/*
 * Closes the question dialog and sends the asking player's id, with the yes or no fixed at
 * construction, to the server.
 */
package unnamed;

/**
 * The answer to another player who asks to interact: yes opens it, no refuses it.
 */
final class OpenListener implements Action {
    private final GameSession world;
    private final short playerId;
    private final boolean yes;

    OpenListener(GameSession world, short playerId, boolean yes) {
        this.world = world;
        this.playerId = playerId;
        this.yes = yes;
    }

    public final void execute() {
        // The dialog is closed before sending, so it is gone before any reply comes back.
        GameCanvas.closeDialog();
        Connection.getInstance().answerInteraction(this.playerId, this.yes);
    }
}
