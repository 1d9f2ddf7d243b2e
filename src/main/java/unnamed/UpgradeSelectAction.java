/*
 * Hands the key straight to PageScreen.openUpgradeMenu, exactly as UpgradeSlotAction does.
 */
package unnamed;

/**
 * First centre key of the enhance tab (type 25), before the cursor moves: the menu of the slot under the cursor.
 */
public final class UpgradeSelectAction implements Action {
    private final PageScreen screen;

    UpgradeSelectAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen.openUpgradeMenu(this.screen);
    }
}
