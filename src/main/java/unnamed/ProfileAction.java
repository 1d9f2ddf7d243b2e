package unnamed;

/**
 * Entry 3 of the helper-tools menu (GameData.openProfile), run on the world. Nothing in the
 * sources shows what it opens, so it keeps the world it was made for and does no more yet.
 */
final class ProfileAction implements Action {
    private final GameSession world;

    ProfileAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
    }
}
