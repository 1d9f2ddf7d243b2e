/*
 * Searches the screen's slots for its unit and, on the first hit, empties that slot and appends
 * the unit to unitList.
 */
package unnamed;

/**
 * Fusion tab: takes the unit out of its slot and back into the unit row.
 */
public final class FusionRemoveUnitAction implements Action {
    private final PageScreen screen;
    private final Unit unit;

    FusionRemoveUnitAction(PageScreen screen, Unit unit) {
        this.screen = screen;
        this.unit = unit;
    }

    public final void execute() {
        Unit[] slots = PageScreen.getSlots(this.screen);
        // Matches by identity; a unit no longer slotted changes nothing, so unitList gains no
        // duplicate from this.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == this.unit) {
                slots[i] = null;
                this.screen.unitList.addElement(this.unit);
                break;
            }
        }
    }
}
