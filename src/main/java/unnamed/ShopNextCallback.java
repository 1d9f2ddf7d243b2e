/*
 * Sends panelRequest with 1 for the selected item, restores the default soft keys through a new
 * ShopBackCallback, then shows the world.
 */
package unnamed;

/**
 * Fire key of the item panel after its right soft key: takes the selected item (asks the server)
 * and returns to the world.
 */
final class ShopNextCallback implements Action {
    private final ShopScreen panel;

    ShopNextCallback(ShopScreen panel) {
        this.panel = panel;
    }

    public final void execute() {
        Connection.getInstance().panelRequest(ShopScreen.getSelected(this.panel), 1);
        // Keys are reset before leaving, so the panel is in browsing mode when shown again.
        new ShopBackCallback(this.panel).execute();
        GameCanvas.world.show();
    }
}
