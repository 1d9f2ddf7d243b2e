/*
 * Works in two steps: with a message open it closes it and puts OK on the right and help on the
 * left; otherwise, with items present, it puts Next on the right and Back in the centre, which
 * ShopBackCallback undoes.
 */
package unnamed;

/**
 * Right soft key of the item panel (ShopScreen): closes an open message; otherwise offers to take
 * the selected item, with Next (fire) and Back (right soft key).
 */
final class ShopOptionCallback implements Action {
    private final ShopScreen panel;

    ShopOptionCallback(ShopScreen panel) {
        this.panel = panel;
    }

    public final void execute() {
        ShopScreen panel = this.panel;
        if (ShopScreen.isMessageOpen(panel)) {
            ShopScreen.closeMessage(panel);
            panel.rightItem = panel.okButton;
            panel.leftItem = panel.helpButton;
            return;
        }
        // An empty list leaves the keys unchanged.
        if (panel.items.size() == 0) {
            return;
        }
        panel.rightItem = panel.nextButton;
        panel.centerItem = panel.backButton;
    }
}
