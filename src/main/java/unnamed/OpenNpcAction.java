/*
 * Hides the popup and, only while the world has a target, sends an open request with that target's
 * id.
 */
package unnamed;

/**
 * The last entry of an NPC's task menu: talks to the NPC as if it had no tasks.
 */
final class OpenNpcAction implements Action {
    private final GameSession world;

    OpenNpcAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        // The target can be cleared while the menu is open; in that case nothing is sent.
        if (this.world.target != null) {
            Connection.getInstance().openNpc(this.world.target.id);
        }
    }
}
