/*
 * Empties the vector of the current auction tab, sets that tab's width and height to zero, clears
 * the selection and refreshes the left command.
 */
package unnamed;

import java.util.Vector;

/**
 * Clears the list of the current auction tab; on the search tab the search form comes back.
 */
public final class ClearAction2 implements Action {
    final ListMenuAction parent;

    ClearAction2(ListMenuAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        InventoryScreen screen = this.parent.state;
        int tab = InventoryScreen.getTabIndex(screen);
        ((Vector) InventoryScreen.sections.elementAt(tab)).removeAllElements();
        InventoryScreen.tabWidths[tab] = 0;
        InventoryScreen.tabHeights[tab] = 0;
        // Only tab 1 is put back into list mode; the other tabs keep whatever mode they had.
        if (tab == 1) {
            screen.listMode = true;
        }
        screen.selectedIndex = -1;
        screen.updateLeftCommand();
    }
}
