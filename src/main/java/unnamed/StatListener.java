/*
 * Passes the popup menu's selected index to InventoryScreen.setSortIndex for its owner when the
 * entry is chosen.
 */
package unnamed;

/**
 * Popup choice for the sort order of the search form: stores the chosen row.
 */
public final class StatListener implements Action {
    final InventoryScreen owner;

    StatListener(InventoryScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        InventoryScreen.setSortIndex(this.owner, GameCanvas.popupMenu.selected);
    }
}
