/*
 * Passes the centre key to PageScreen.showProfileEquipmentTip, which shows the detail of the piece
 * under this screen's cursor.
 */
package unnamed;

/**
 * Centre key of another player's equipment (type 31): the detail of the piece under the cursor.
 */
public final class ProfileEquipmentAction implements Action {
    private final PageScreen screen;

    ProfileEquipmentAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen.showProfileEquipmentTip(this.screen);
    }
}
