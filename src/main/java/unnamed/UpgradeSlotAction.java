/*
 * Delegates to PageScreen.openUpgradeMenu with the stored screen; all the work happens there.
 */
package unnamed;

/**
 * Centre key of the upgrade tabs (types 21, 25): the menu of the slot under the cursor.
 */
public final class UpgradeSlotAction implements Action {
    private final PageScreen screen;

    UpgradeSlotAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen.openUpgradeMenu(this.screen);
    }
}
