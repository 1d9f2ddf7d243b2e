/*
 * Adds the entry to the player's history vector, then sends the server an item action with the
 * entry's level and code 1.
 */
package unnamed;

/**
 * Puts a carried item into the player's bag.
 */
public final class AddToBagAction implements Action {
    private final Unit entry;

    AddToBagAction(Unit entry) {
        this.entry = entry;
    }

    public final void execute() {
        GameCanvas.world.player.history.addElement(this.entry);
        Connection.getInstance().itemAction(this.entry.level, (byte) 1);
    }
}
