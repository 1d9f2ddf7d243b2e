/*
 * Delegates entirely to GameData.resetGameState when the right key is pressed.
 */
package unnamed;

/**
 * The character list's right key: leaves the server and goes back to the server list.
 */
final class LeaveTeamPanelAction implements Action {

    public final void execute() {
        GameData.resetGameState();
    }
}
