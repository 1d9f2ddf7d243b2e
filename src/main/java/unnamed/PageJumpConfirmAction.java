/*
 * Sends a bid of the confirmed value on the listing whose level the owning PageJumpAction's data
 * holds.
 */
package unnamed;

/**
 * Yes of the amount confirmation of PageJumpAction: bids the amount on the auction listing.
 */
public final class PageJumpConfirmAction implements Action {
    private final PageJumpAction owner;
    /**
     * The value is fixed when the confirmation is built, so the bid equals the amount the
     * confirmation showed.
     */
    private final int value;

    PageJumpConfirmAction(PageJumpAction owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    public final void execute() {
        Connection.getInstance().auctionBid(this.owner.data.level, this.value);
    }
}
