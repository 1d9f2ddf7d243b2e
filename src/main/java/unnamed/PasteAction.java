/*
 * Sets item set index 1, which MoveAction treats as a search by typed name, turns list mode on and
 * selects the first row.
 */
package unnamed;

/**
 * Switches the auction search tab to the name search.
 */
public final class PasteAction implements Action {
    final ListMenuAction parent;

    PasteAction(ListMenuAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        InventoryScreen screen = this.parent.state;
        InventoryScreen.setItemSetIndex(screen, (byte) 1);
        screen.listMode = true;
        screen.selectedIndex = 0;
        // The left soft key is refreshed for the name-search state.
        screen.updateLeftCommand();
    }
}
