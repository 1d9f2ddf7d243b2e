/*
 * Captures the menu, row choice, place and unit when the offer is built; on execute it writes the
 * unit into that place of the chosen row array, overwriting whatever was there.
 */
package unnamed;

/**
 * A place offered for a unit on the auto-play settings' unit strip: puts the unit there, in the
 * lower row when its slot is a locked one, else in the upper row.
 */
final class AutoUnitSlotAction implements Action {
    private final SlotMenu menu;
    private final boolean locked;
    private final int place;
    private final int unit;

    AutoUnitSlotAction(SlotMenu menu, boolean locked, int place, int unit) {
        this.menu = menu;
        this.locked = locked;
        this.place = place;
        this.unit = unit;
    }

    public final void execute() {
        if (this.locked) {
            // place must be less than the array's length, or an ArrayIndexOutOfBoundsException is
            // thrown.
            this.menu.bottomSlots[this.place] = this.unit;
        } else {
            this.menu.topSlots[this.place] = this.unit;
        }
    }
}
