/*
 * Closes the open dialog first, then returns the session to the login screen.
 */
package unnamed;

/**
 * The yes of the question whether to leave the game: back to the start.
 */
final class Listener implements Action {
    public final void execute() {
        GameCanvas.closeDialog();
        GameSession.returnToLogin();
    }
}
