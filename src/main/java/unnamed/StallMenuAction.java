/*
 * Closes the popup, then sends stallAction with the id of the world's current target and this
 * entry's action code.
 */
package unnamed;

/**
 * An entry of the menu on a stall: the owner's entries (0 buy in, 1 repair, 2 upgrade, 3 status,
 * 4 leave) or the visitor's (5 shop).
 */
final class StallMenuAction implements Action {
    private final GameSession world;
    private final int action;

    StallMenuAction(GameSession world, int action) {
        this.world = world;
        this.action = action;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        // With no target selected, the popup still closes but nothing is sent.
        if (this.world.target != null) {
            Connection.getInstance().stallAction(this.world.target.id, this.action);
        }
    }
}
