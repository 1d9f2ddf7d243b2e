/*
 * Delegates to the owner's loadSelectedDetail, which reads the selection itself.
 */
package unnamed;

/**
 * Opens the detail panel of the selected auction listing.
 */
public final class ViewListener implements Action {
    final InventoryScreen owner;

    ViewListener(InventoryScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.loadSelectedDetail();
    }
}
