package unnamed;

/**
 * In-game menu, team entry: after its notice the player leaves the team.
 */
public final class ConfirmAction implements Action {
    final MenuScreen owner;

    ConfirmAction(MenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        Connection.getInstance().leaveTeam();
    }
}
