/*
 * Closes the current dialog first, then sends the teleport confirmation through the shared
 * Connection instance.
 */
package unnamed;

/**
 * Accepts the teleport or revive the server has offered.
 */
final class RestAction implements Action {
    private final GameSession world;

    RestAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        Connection.getInstance().confirmTeleport();
    }
}
