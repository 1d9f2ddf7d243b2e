/*
 * Shows the world, then sends a profile request of kind 0 with the local player's own id, so the
 * answer is about the player's own character.
 */
package unnamed;

/**
 * Entry 3 of the helper-tools menu (GameData.openProfile), run on the world: back to the world and
 * asks for the information of the player's own character (profile request 0).
 */
final class ProfileAction implements Action {
    private final GameSession world;

    ProfileAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        this.world.show();
        Connection.getInstance().profileAction(this.world.player.id, (byte) 0);
    }
}
