/*
 * Hides the popup, then sends the fixed option, narrowed to a byte, with the current target's id;
 * without a target nothing is sent.
 */
package unnamed;

/**
 * An entry of the menu on another player: sends the option with the player's id.
 */
final class PlayerMenuAction implements Action {
    private final GameSession world;
    private final int option;

    PlayerMenuAction(GameSession world, int option) {
        this.world = world;
        this.option = option;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        // The target can be cleared while the menu is open, so it is checked before the send.
        if (this.world.target != null) {
            Connection.getInstance().sendPlayerAction(this.world.target.id, (byte) this.option);
        }
    }
}
