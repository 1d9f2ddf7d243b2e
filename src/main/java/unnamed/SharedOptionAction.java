/*
 * Passes the screen's current mode, option number 5 and the shared static selected row index to
 * listOption, unchecked here.
 */
package unnamed;

/**
 * Entry 5 of the list screen's options menu (MenuBuilder2): offered on lists of modes 1, 3, 4 and 5; asks the server for the option on the selected row.
 */
final class SharedOptionAction implements Action {
    private final ItemListScreen screen;

    SharedOptionAction(ItemListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        Connection.getInstance().listOption(ItemListScreen.getMode(this.screen), 5, ItemListScreen.selectedIndex);
    }
}
