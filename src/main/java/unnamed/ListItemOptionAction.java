/*
 * Sends the chosen option number, narrowed to a byte, together with the actor's id to the server
 * through Connection.sendPlayerAction.
 */
package unnamed;

/**
 * Player menu of PageScreen.showUnitMenu: runs the option on the entity of the list entry.
 */
public final class ListItemOptionAction implements Action {
    private final Actor item;
    private final int option;

    ListItemOptionAction(Actor item, int option) {
        this.item = item;
        this.option = option;
    }

    public final void execute() {
        Connection.getInstance().sendPlayerAction(this.item.id, (byte) this.option);
    }
}
