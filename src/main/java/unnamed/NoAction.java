/*
 * Shows the world, then sends the leave-team request to the server; no local team state is changed
 * here.
 */
package unnamed;

/**
 * In-game menu, guild entry of its leader: after its notice the world comes back and the leader leaves the guild, which the
 * server takes as disbanding it.
 */
final class NoAction implements Action {
    final MenuScreen owner;

    NoAction(MenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GameCanvas.world.show();
        Connection.getInstance().leaveTeam();
    }
}
