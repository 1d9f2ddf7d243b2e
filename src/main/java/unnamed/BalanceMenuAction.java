/*
 * A stateless menu action that sends the auction collect request through the shared Connection
 * whenever it is chosen.
 */
package unnamed;

/**
 * Collects the gold the player's sales earned at the auction house.
 */
public final class BalanceMenuAction implements Action {
    BalanceMenuAction() {
    }

    public final void execute() {
        Connection.getInstance().auctionCollect();
    }
}
