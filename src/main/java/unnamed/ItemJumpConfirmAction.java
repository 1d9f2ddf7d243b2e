/*
 * Sends an auction bid through the shared Connection. The listing is named by the owning
 * ItemJumpAction's data.level, and the amount is fixed at construction.
 */
package unnamed;

/**
 * Confirmed bid: sends the amount offered for the listing.
 */
public final class ItemJumpConfirmAction implements Action {
    final ItemJumpAction owner;
    private final int amount;

    ItemJumpConfirmAction(ItemJumpAction owner, int amount) {
        this.owner = owner;
        this.amount = amount;
    }

    public final void execute() {
        Connection.getInstance().auctionBid(this.owner.data.level, this.amount);
    }
}
