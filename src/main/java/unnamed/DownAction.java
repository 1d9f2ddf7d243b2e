/*
 * Advances the current tab's page counter and requests that page. The counter lives in the static
 * tabHeights, so all InventoryScreen instances share it.
 */
package unnamed;

/**
 * Asks the server for the next page of the current auction tab.
 */
public final class DownAction implements Action {
    final ListMenuAction parent;

    DownAction(ListMenuAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        InventoryScreen screen = this.parent.state;
        int tab = InventoryScreen.getTabIndex(screen);
        InventoryScreen.tabHeights[tab] += 1;
        // tabs 4 and 5 are lists 3 and 4 on the wire
        int list = tab == 4 ? 3 : tab == 5 ? 4 : tab;
        Connection.getInstance().auctionPage(list, InventoryScreen.tabHeights[tab]);
        screen.selectedIndex = -1;
    }
}
