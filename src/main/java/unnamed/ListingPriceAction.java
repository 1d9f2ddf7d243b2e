/*
 * Serves twice as the input dialog's submit action. The first run, built with bid -1, reads the
 * typed number as the bid and reopens the dialog with a new action carrying it. The second run
 * reads the price and, when it is positive, sends both with the unit's level to auctionSell.
 */
package unnamed;

/**
 * Reads the lowest bid typed for an own item and asks for the price, then reads the price and puts the
 * item up for sale with both.
 */
public final class ListingPriceAction implements Action {
    final InventoryScreen owner;
    private final Unit unit;
    /** The lowest bid typed first; -1 while it is being asked for. */
    private final int bid;

    ListingPriceAction(InventoryScreen owner, Unit unit, int bid) {
        this.owner = owner;
        this.unit = unit;
        this.bid = bid;
    }

    public final void execute() {
        int price;
        try {
            // Text that is not an integer closes the dialog and ends the flow.
            price = Integer.parseInt(GameCanvas.inputDialog.frame.text.trim());
        } catch (Exception e) {
            GameCanvas.closeDialog();
            return;
        }
        GameCanvas.closeDialog();
        if (this.bid < 0) {
            GameCanvas.inputDialog.open("", new ListingPriceAction(this.owner, this.unit, price), 3, 10, true);
            GameCanvas.activeDialog = GameCanvas.inputDialog;
            return;
        }
        if (price <= 0) {
            return;
        }
        Connection.getInstance().auctionSell(this.unit.level, this.bid, price);
    }
}
