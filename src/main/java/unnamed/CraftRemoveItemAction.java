/*
 * Undoes one craft slot: the building reference leaves the screen's building list, and its amount
 * goes back into the item list, either merged into an entry with the same id or added as a new
 * entry.
 */
package unnamed;

/**
 * Craft tab: takes an item out of its craft slot and back into the item row.
 */
public final class CraftRemoveItemAction implements Action {
    private final PageScreen screen;
    private final BuildingRef ref;

    CraftRemoveItemAction(PageScreen screen, BuildingRef ref) {
        this.screen = screen;
        this.ref = ref;
    }

    public final void execute() {
        PageScreen screen = this.screen;
        screen.buildingList.removeElement(this.ref);
        int size = screen.itemList.size();
        for (int i = 0; i < size; i++) {
            ItemInfo other = (ItemInfo) screen.itemList.elementAt(i);
            // Only the first entry with a matching id takes the amount, and the return stops the
            // new entry below from counting it twice.
            if (other.id == this.ref.itemId) {
                other.count += this.ref.amount;
                return;
            }
        }
        ItemInfo back = new ItemInfo(this.ref.itemId);
        back.count = (short) this.ref.amount;
        screen.itemList.addElement(back);
    }
}
