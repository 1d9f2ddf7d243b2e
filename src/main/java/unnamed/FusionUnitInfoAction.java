/*
 * Asks the screen to show the unit tip for the unit under the cursor.
 */
package unnamed;

/**
 * Fusion tab: the detail of the unit under the cursor.
 */
public final class FusionUnitInfoAction implements Action {
    private final PageScreen screen;

    FusionUnitInfoAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.showUnitTip();
    }
}
