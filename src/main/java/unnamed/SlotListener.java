/*
 * Copies the popup menu's selected index into the owning InventoryScreen through setExtraCount
 * when the entry is chosen.
 */
package unnamed;

/**
 * Popup choice for the count row of the search form: stores the chosen row.
 */
public final class SlotListener implements Action {
    final InventoryScreen owner;

    SlotListener(InventoryScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        InventoryScreen.setExtraCount(this.owner, GameCanvas.popupMenu.selected);
    }
}
