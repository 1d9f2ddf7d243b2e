package unnamed;

/**
 * Entry 1 of the helper-tools menu (GameData.openRanking), run on the world. Nothing in the
 * sources shows what it opens, so it keeps the world it was made for and does no more yet.
 */
final class RankingAction implements Action {
    private final GameSession world;

    RankingAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
    }
}
