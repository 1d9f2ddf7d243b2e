/*
 * Holds the settings menu and, on execute, hands all the work to its static slot picker.
 */
package unnamed;

/**
 * Auto-play settings (SlotMenu), unit strip: offers the places for the unit under the cursor.
 */
final class AutoSlotAction implements Action {
    private final SlotMenu menu;

    AutoSlotAction(SlotMenu menu) {
        this.menu = menu;
    }

    public final void execute() {
        SlotMenu.pickSlot(this.menu);
    }
}
