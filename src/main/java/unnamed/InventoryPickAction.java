/*
 * Removes an object from the given bag Vector; when the object is a Unit, it also tells the server
 * with item action 0 and the unit's level.
 */
package unnamed;

import java.util.Vector;

/**
 * Takes an item out of the player's bag.
 */
public final class InventoryPickAction implements Action {
    private final Vector bagItems;
    private final int slotIndex;
    private final Object item;

    InventoryPickAction(Vector bagItems, int slotIndex, Object item) {
        this.bagItems = bagItems;
        this.slotIndex = slotIndex;
        this.item = item;
    }

    public final void execute() {
        // Removes the first element equal to the item; slotIndex is not used for this.
        this.bagItems.removeElement(this.item);
        if (this.item instanceof Unit) {
            Connection.getInstance().itemAction(((Unit) this.item).level, (byte) 0);
        }
    }
}
