/*
 * Closes the screen's tip, then sends profile request 3 for the viewed character.
 */
package unnamed;

/**
 * Equipment tab (type 1), the character slot: changes to the viewed equipment (profile request 3).
 */
public final class EquipmentChangeAction implements Action {
    private final PageScreen screen;

    EquipmentChangeAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.hideTip();
        // With no profile on view, PageScreen.profile is null and the player's own id is sent.
        Connection.getInstance().profileAction(PageScreen.profile == null ? GameCanvas.world.player.id : PageScreen.profile.id, (byte) 3);
    }
}
