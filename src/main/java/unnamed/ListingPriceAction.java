package unnamed;

/**
 * Reads the price typed for an own item and puts the item up for sale at that price.
 */
public final class ListingPriceAction implements Action {
    final InventoryScreen owner;
    private final Unit unit;

    ListingPriceAction(InventoryScreen owner, Unit unit) {
        this.owner = owner;
        this.unit = unit;
    }

    public final void execute() {
        int price;
        try {
            price = Integer.parseInt(GameCanvas.inputDialog.frame.text.trim());
        } catch (Exception e) {
            GameCanvas.closeDialog();
            return;
        }
        GameCanvas.closeDialog();
        if (price <= 0) {
            return;
        }
        Connection.getInstance().auctionSell(this.unit.level, price);
    }
}
