/*
 * Puts OK back on the right and the option button in the centre, undoing the Next and Back swap
 * made by ShopOptionCallback.
 */
package unnamed;

/**
 * Right soft key of the item panel after its right soft key: back to browsing the items.
 */
final class ShopBackCallback implements Action {
    private final ShopScreen panel;

    ShopBackCallback(ShopScreen panel) {
        this.panel = panel;
    }

    public final void execute() {
        this.panel.rightItem = this.panel.okButton;
        this.panel.centerItem = this.panel.optionButton;
    }
}
