/*
 * Finds the unit among the grid screen's slots by identity, empties that slot and appends the unit
 * to the filtered list.
 */
package unnamed;

/**
 * Craft page of the grid screen: takes a unit out of its slot and lists it again.
 */
public final class RemoveUnitAction implements Action {
    private final GridMenuScreen owner;
    private final Unit unit;

    RemoveUnitAction(GridMenuScreen owner, Unit unit) {
        this.owner = owner;
        this.unit = unit;
    }

    public final void execute() {
        Unit[] slots = GridMenuScreen.getSlots(this.owner);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == this.unit) {
                slots[i] = null;
                this.owner.filteredSlots.addElement(this.unit);
                // Stops at the first match; a unit found in no slot leaves both the slots and the
                // list unchanged.
                return;
            }
        }
    }
}
