/*
 * Passes the screen's current mode, option number 1 and the shared static selected row index to
 * listOption, with no range check here.
 */
package unnamed;

/**
 * Entry 1 of the list screen's options menu (MenuBuilder2): offered on a member list (mode 1) when the selected row is the player; asks the server for the option on that row.
 */
final class SelectedRowAction implements Action {
    private final ItemListScreen screen;

    SelectedRowAction(ItemListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        Connection.getInstance().listOption(ItemListScreen.getMode(this.screen), 1, ItemListScreen.selectedIndex);
    }
}
