/*
 * Resets the auction search tab held by the parent action: item set 0, list mode on and the first
 * entry selected.
 */
package unnamed;

/**
 * Switches the auction search tab to the filter form.
 */
public final class CopyAction implements Action {
    final ListMenuAction parent;

    CopyAction(ListMenuAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        InventoryScreen screen = this.parent.state;
        InventoryScreen.setItemSetIndex(screen, (byte) 0);
        screen.listMode = true;
        screen.selectedIndex = 0;
        // Runs last so the left command matches the new mode and selection.
        screen.updateLeftCommand();
    }
}
