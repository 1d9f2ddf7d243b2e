/*
 * Sends an auction buy-out keyed by the owner's item level; only the key goes out, and the price
 * is not sent.
 */
package unnamed;

/**
 * Yes of the buy-out question of an auction listing (ShowInfoAction): buys the listing out at its
 * price.
 */
final class BuyoutAction implements Action {
    private final ShowInfoAction owner;

    BuyoutAction(ShowInfoAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        Connection.getInstance().auctionBuyout(this.owner.item.level);
    }
}
