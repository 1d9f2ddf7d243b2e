/*
 * Closes the dialog, then sends one of two requests over the shared Connection, chosen by the mode
 * fixed when the action was built.
 */
package unnamed;

/**
 * A choice of the dialog shown when the player has fallen: revive where it fell (mode 0) or go
 * back to town (mode 1).
 */
final class ReviveAction implements Action {
    private final GameSession world;
    private final int mode;

    ReviveAction(GameSession world, int mode) {
        this.world = world;
        this.mode = mode;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        // Only 0 sends the revive request; any other mode, not just 1, sends the return to town.
        if (this.mode == 0) {
            Connection.getInstance().requestRevive();
        } else {
            Connection.getInstance().returnToTown();
        }
    }
}
