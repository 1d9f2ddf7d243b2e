/*
 * Passes the centre key to PageScreen.openFusionMenu for the screen it was made with.
 */
package unnamed;

/**
 * Centre key of the fusion tab (type 32): add the unit or item under the cursor or take a slot back.
 */
public final class FusionSelectAction implements Action {
    private final PageScreen screen;

    FusionSelectAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen.openFusionMenu(this.screen);
    }
}
