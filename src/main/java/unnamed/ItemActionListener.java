/*
 * Buys out the listing at an index of the owner's open auction tab, sending the unit's level to
 * the server.
 */
package unnamed;

import java.util.Vector;

/**
 * Confirmed purchase of the listing at an index of the current auction tab: buys it out.
 */
public final class ItemActionListener implements Action {
    final InventoryScreen owner;
    private final int index;

    ItemActionListener(InventoryScreen owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void execute() {
        Vector items = (Vector) InventoryScreen.sections.elementAt(InventoryScreen.getTabIndex(this.owner));
        // The tab may have changed since the purchase was confirmed, so an index out of range does
        // nothing.
        if (this.index < 0 || this.index >= items.size()) {
            return;
        }
        Unit unit = (Unit) items.elementAt(this.index);
        Connection.getInstance().auctionBuyout(unit.level);
    }
}
