/*
 * Fetches the selected row of the list screen and picks its view by the screen's mode: entry info
 * for mode 5, a message for mode 2, and enemy detail for any other mode.
 */
package unnamed;

/**
 * Fire key of the list screen (also a second tap on the selected row): shows the selected row,
 * a player's page for player rows, the entry panel for entries (mode 5) and the text for text rows
 * (mode 2).
 */
final class ConfirmCommand implements Action {
    private final ItemListScreen screen;

    ConfirmCommand(ItemListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        ItemListScreen screen = this.screen;
        // The selected index is static on ItemListScreen, so it is checked against this screen's
        // items; a null list or no valid selection does nothing.
        if (screen.items == null || ItemListScreen.selectedIndex < 0 || ItemListScreen.selectedIndex >= screen.items.size()) {
            return;
        }
        Object row = screen.items.elementAt(ItemListScreen.selectedIndex);
        int mode = ItemListScreen.getMode(screen);
        if (mode == 5) {
            GameSession.showEntryInfo((Entry) row);
        } else if (mode == 2) {
            GameCanvas.showMessage(((TextRow) row).text);
        } else {
            GameSession.showEnemyDetail((Enemy) row);
        }
    }
}
