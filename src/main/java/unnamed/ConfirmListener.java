/*
 * Hides the detail view, fetches the selected unit of the current tab, and opens the input dialog
 * with a listing-price action for that unit.
 */
package unnamed;

import java.util.Vector;

/**
 * Left soft key of the auction tab that lists the player's own items: asks for the lowest bid (0 for
 * buy-out only), then the price, to list the selected item for.
 */
public final class ConfirmListener implements Action {
    final InventoryScreen owner;

    ConfirmListener(InventoryScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.showingDetail = false;
        Vector items = (Vector) InventoryScreen.sections.elementAt(InventoryScreen.getTabIndex(this.owner));
        // With no valid selection the detail is still hidden, but no dialog opens.
        if (this.owner.selectedIndex < 0 || this.owner.selectedIndex >= items.size()) {
            return;
        }
        Unit unit = (Unit) items.elementAt(this.owner.selectedIndex);
        // The -1 given to the price action and the 3, 10 and true given to the dialog are passed
        // as they stand.
        GameCanvas.inputDialog.open("", new ListingPriceAction(this.owner, unit, -1), 3, 10, true);
        GameCanvas.activeDialog = GameCanvas.inputDialog;
    }
}
