/*
 * Passes the popup menu's selected index to the static InventoryScreen.setDifficultyIndex for the
 * screen it was built with, with no range check here.
 */
package unnamed;

/**
 * Popup choice for the option row of the search form: stores the chosen row.
 */
public final class SecondaryListener implements Action {
    final InventoryScreen owner;

    SecondaryListener(InventoryScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        InventoryScreen.setDifficultyIndex(this.owner, GameCanvas.popupMenu.selected);
    }
}
