/*
 * Closes the screen's tip, then sends profile request 2 for the character on view.
 */
package unnamed;

/**
 * Equipment tab (type 1), the character slot: compares the viewed equipment with the own (profile request 2).
 */
public final class EquipmentCompareAction implements Action {
    private final PageScreen screen;

    EquipmentCompareAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.hideTip();
        // A null PageScreen.profile means the player's own id goes out instead.
        Connection.getInstance().profileAction(PageScreen.profile == null ? GameCanvas.world.player.id : PageScreen.profile.id, (byte) 2);
    }
}
