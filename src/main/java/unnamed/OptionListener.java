/*
 * Stores the popup menu's selected row as the auction screen's sub index; MoveAction later uses it
 * to look up the level code.
 */
package unnamed;

/**
 * Popup choice for the item category of the search form: stores the chosen row.
 */
public final class OptionListener implements Action {
    final InventoryScreen owner;

    OptionListener(InventoryScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        InventoryScreen.setSubIndex(this.owner, GameCanvas.popupMenu.selected);
    }
}
