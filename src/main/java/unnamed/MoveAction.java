/*
 * Starts an auction search from the form's state and clears the screen, ready for the result list
 * the server sends back.
 */
package unnamed;

/**
 * Search of the auction form: sends the form's filters (or the typed name) and shows the result
 * list, which the server fills.
 */
public final class MoveAction implements Action {
    final ListMenuAction parent;

    MoveAction(ListMenuAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        InventoryScreen screen = this.parent.state;
        int tab = InventoryScreen.getTabIndex(screen);
        // Zeroes the stored height of the current tab before the new results arrive.
        InventoryScreen.tabHeights[tab] = 0;
        // Item set 0 is the filter search, which looks up the level code by subIndex; any other
        // set searches by the typed detail text.
        if (InventoryScreen.getItemSetIndex(screen) == 0) {
            Connection.getInstance().auctionSearch(InventoryScreen.levelCodes[screen.subIndex], InventoryScreen.getLevel(screen), screen.difficultyIndex, screen.sortIndex, screen.extraCount);
        } else {
            Connection.getInstance().auctionSearchName(screen.detailText);
        }
        InventoryScreen.clearListMode(screen);
        // With -1 no row is selected until the results arrive; updateLeftCommand then sets the
        // left soft key to match.
        screen.selectedIndex = -1;
        screen.updateLeftCommand();
    }
}
