/*
 * Asks the stored screen to show the tip for whatever is selected; nothing is sent to the server.
 */
package unnamed;

/**
 * Upgrade tabs: the detail of the slot or item under the cursor.
 */
public final class UpgradeSlotInfoAction implements Action {
    private final PageScreen screen;

    UpgradeSlotInfoAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.showSelectionTip();
    }
}
