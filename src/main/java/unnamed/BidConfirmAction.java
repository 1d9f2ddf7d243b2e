/*
 * Holds the bid amount fixed when the action was built and sends it as an auction bid, using the
 * owner's entry level as the listing key.
 */
package unnamed;

/**
 * Confirmed bid: sends the amount offered for the listing.
 */
public final class BidConfirmAction implements Action {
    final QuantityConfirmAction owner;
    private final int amount;

    BidConfirmAction(QuantityConfirmAction owner, int amount) {
        this.owner = owner;
        this.amount = amount;
    }

    public final void execute() {
        Connection.getInstance().auctionBid(this.owner.entry.level, this.amount);
    }
}
