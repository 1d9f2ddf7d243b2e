/*
 * Hides the popup menu, then sends the function and entry numbers fixed at construction to the
 * server.
 */
package unnamed;

/**
 * An entry of an NPC's function menu: asks the server for entry `entry` of function `function`
 * of the NPC the player stands at.
 */
final class NpcMenuAction implements Action {
    private final GameSession world;
    private final int function;
    private final int entry;

    NpcMenuAction(GameSession world, int function, int entry) {
        this.world = world;
        this.function = function;
        this.entry = entry;
    }

    public final void execute() {
        // The popup is hidden before the request, so the menu is closed whatever the server
        // answers.
        GameCanvas.popupMenu.visible = false;
        Connection.getInstance().sendNpcMenu(this.function, this.entry);
    }
}
