/*
 * Sends panelRequest with 0 for the selected item; an empty item list sends nothing.
 */
package unnamed;

/**
 * Fire key of the item panel (ShopScreen), also a tap on an item: asks the server for the text of
 * the selected item, which it shows in the panel's message (setMessage).
 */
final class ShopOkCallback implements Action {
    private final ShopScreen panel;

    ShopOkCallback(ShopScreen panel) {
        this.panel = panel;
    }

    public final void execute() {
        if (this.panel.items.size() == 0) {
            return;
        }
        Connection.getInstance().panelRequest(ShopScreen.getSelected(this.panel), 0);
    }
}
