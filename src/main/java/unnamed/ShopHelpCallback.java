/*
 * Sends panelRequest for the selected entry with 2 as the second argument; the reply is handled
 * elsewhere, not in this action.
 */
package unnamed;

/**
 * Left soft key of the item panel (ShopScreen): asks the server for the panel's help text, shown in
 * its message like an item's text.
 */
final class ShopHelpCallback implements Action {
    private final ShopScreen panel;

    ShopHelpCallback(ShopScreen panel) {
        this.panel = panel;
    }

    public final void execute() {
        Connection.getInstance().panelRequest(ShopScreen.getSelected(this.panel), 2);
    }
}
