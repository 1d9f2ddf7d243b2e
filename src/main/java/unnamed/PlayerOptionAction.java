/*
 * Sends the option fixed at construction, as a byte, with the held player's id; the player is
 * fixed at construction, so there is no target lookup.
 */
package unnamed;

/**
 * Player menu of PageScreen.showUnitMenu: runs the option on the player.
 */
public final class PlayerOptionAction implements Action {
    private final MapUnit player;
    private final int option;

    PlayerOptionAction(MapUnit player, int option) {
        this.player = player;
        this.option = option;
    }

    public final void execute() {
        Connection.getInstance().sendPlayerAction(this.player.id, (byte) this.option);
    }
}
