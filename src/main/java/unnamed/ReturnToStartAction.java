/*
 * Closes the dialog, then resets all game state through GameData.resetGameState; it holds no
 * fields.
 */
package unnamed;

/**
 * The key of the "connection lost" message: closes it and goes back to the server list.
 */
final class ReturnToStartAction implements Action {

    public final void execute() {
        GameCanvas.closeDialog();
        GameData.resetGameState();
    }
}
