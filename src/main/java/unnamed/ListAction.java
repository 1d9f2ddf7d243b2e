/*
 * Asks InventoryScreen to confirm the listing at the builder screen's selection, taken from the
 * section of its current tab. A negative or out-of-range index does nothing.
 */
package unnamed;

import java.util.Vector;

/**
 * First entry of the menu of an auction listing: asks to buy out the selected listing.
 */
public final class ListAction implements Action {
    private final MainMenuBuilder builder;

    ListAction(MainMenuBuilder builder) {
        this.builder = builder;
    }

    public final void execute() {
        InventoryScreen screen = this.builder.screen;
        if (screen.selectedIndex < 0) {
            return;
        }
        // sections holds one Vector of listings per tab.
        Vector items = (Vector) InventoryScreen.sections.elementAt(InventoryScreen.getTabIndex(screen));
        if (screen.selectedIndex < items.size()) {
            screen.confirmItem(screen.selectedIndex, (Unit) items.elementAt(screen.selectedIndex));
        }
    }
}
