/*
 * Sends list option 0 to the server, with the screen's current mode and the row at the shared
 * selected index.
 */
package unnamed;

/**
 * Entry 0 of the list screen's options menu (MenuBuilder2): offered on the entry list (mode 5); asks the server for the option on the selected row.
 */
final class ModeFiveOptionAction implements Action {
    private final ItemListScreen screen;

    ModeFiveOptionAction(ItemListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // selectedIndex is static on ItemListScreen, so all list screens share the row that is
        // sent.
        Connection.getInstance().listOption(ItemListScreen.getMode(this.screen), 0, ItemListScreen.selectedIndex);
    }
}
