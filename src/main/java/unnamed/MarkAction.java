/*
 * Hides the popup menu, then passes the world's current target to markTarget; with no target it
 * only closes the menu.
 */
package unnamed;

/**
 * Marks the current target on the minimap.
 */
final class MarkAction implements Action {
    private final GameSession world;

    MarkAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        if (this.world.target != null) {
            this.world.markTarget(this.world.target);
        }
    }
}
