/*
 * Sends list option 4 for the list screen's current mode and selected row to the server.
 */
package unnamed;

/**
 * Entry 4 of the list screen's options menu (MenuBuilder2): offered on a member list (mode 1) when its first row is the player; asks the server for the option on the selected row.
 */
final class FirstRowOwnerAction implements Action {
    FirstRowOwnerAction() {
    }

    public final void execute() {
        // mode and selectedIndex are read when the entry runs, not when it is made.
        Connection.getInstance().listOption(ItemListScreen.getMode(ItemListScreen.getInstance()), 4, ItemListScreen.selectedIndex);
    }
}
