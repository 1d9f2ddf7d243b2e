/*
 * Passes the centre key on to PageScreen.openEquipmentMenu with the screen it was made with.
 */
package unnamed;

/**
 * Centre key of the equipment tab (type 1): the menu of the slot under the cursor.
 */
public final class EquipmentSelectAction implements Action {
    private final PageScreen screen;

    EquipmentSelectAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen.openEquipmentMenu(this.screen);
    }
}
