/*
 * Shows the world and then sends the leave request, in that order.
 */
package unnamed;

/**
 * In-game menu, guild entry of a member: after its notice the world comes back and the player leaves the guild.
 */
public final class ConfirmAction implements Action {
    final MenuScreen owner;

    ConfirmAction(MenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GameCanvas.world.show();
        Connection.getInstance().leaveTeam();
    }
}
