/*
 * Looks up the current tab's list in InventoryScreen.sections, checks the screen's selection
 * against it, and sends the selected Unit's level through auctionWithdraw.
 */
package unnamed;

import java.util.Vector;

/**
 * Withdraws the selected listing of the current auction tab.
 */
public final class SecondaryAction implements Action {
    final ListMenuBuilder builder;

    SecondaryAction(ListMenuBuilder builder) {
        this.builder = builder;
    }

    public final void execute() {
        InventoryScreen screen = this.builder.screen;
        Vector items = (Vector) InventoryScreen.sections.elementAt(InventoryScreen.getTabIndex(screen));
        // An out-of-range selection, an empty list included, sends nothing.
        if (screen.selectedIndex < 0 || screen.selectedIndex >= items.size()) {
            return;
        }
        Unit unit = (Unit) items.elementAt(screen.selectedIndex);
        Connection.getInstance().auctionWithdraw(unit.level);
    }
}
