/*
 * Passes the fire key to the auction screen's activate, which decides from the selected row what
 * to open.
 */
package unnamed;

/**
 * Fire key of the auction screen: acts on the selected row (popup menus of the search form, or the
 * detail of a listing).
 */
public final class OpenMenuListener implements Action {
    final InventoryScreen owner;

    OpenMenuListener(InventoryScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.activate();
    }
}
