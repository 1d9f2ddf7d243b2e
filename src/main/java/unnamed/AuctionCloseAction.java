/*
 * Reads the inventory screen's detail flag and clears it; while a panel is open, the press only
 * closes it, and a second press is needed to leave.
 */
package unnamed;

/**
 * Right soft key of the auction screen: closes an open detail panel, else goes back to the screen
 * the auction screen was opened from.
 */
public final class AuctionCloseAction implements Action {
    final InventoryScreen owner;

    AuctionCloseAction(InventoryScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        if (this.owner.showingDetail) {
            this.owner.showingDetail = false;
            return;
        }
        // When no parent screen is recorded, it falls back to the world screen.
        if (this.owner.parentScreen != null) {
            this.owner.parentScreen.show();
        } else {
            GameCanvas.world.show();
        }
    }
}
