/*
 * Sends list option 3 to the server, with the screen's current mode and the row at the shared
 * selected index.
 */
package unnamed;

/**
 * Entry 3 of the list screen's options menu (MenuBuilder2): offered on the text list (mode 2) to a player of alignment 0; asks the server for the option on the selected row.
 */
final class ModeTwoOptionAction implements Action {
    private final ItemListScreen screen;

    ModeTwoOptionAction(ItemListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // selectedIndex is static on ItemListScreen, so all list screens share the row that is
        // sent.
        Connection.getInstance().listOption(ItemListScreen.getMode(this.screen), 3, ItemListScreen.selectedIndex);
    }
}
