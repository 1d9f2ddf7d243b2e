/*
 * Switches back to the world screen, puts up the loading indicator, and sends openPanel with panel
 * 0, in that order.
 */
package unnamed;

/**
 * Helper team menu (MenuBuilder.showTeamMenu): asks for the members of the player's team, as the
 * in-game menu's team entry does (Connection.openPanel).
 */
final class TeamInfoAction implements Action {
    private final GameSession world;

    TeamInfoAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        this.world.show();
        GameCanvas.showLoading();
        Connection.getInstance().openPanel(0);
    }
}
