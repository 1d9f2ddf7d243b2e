/*
 * Shows the world first, then sends the ranking request; the ranking arrives later as a player
 * list.
 */
package unnamed;

/**
 * Entry 1 of the helper-tools menu (GameData.openRanking), run on the world: back to the world and
 * asks for the ranking, which comes as a player list.
 */
final class RankingAction implements Action {
    private final GameSession world;

    RankingAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        this.world.show();
        Connection.getInstance().ranking();
    }
}
