/*
 * Moves one unit of an item from the screen's item list into its craft list, stopping at five
 * entries and removing the item once its count runs out.
 */
package unnamed;

/**
 * Craft tab: moves one of the item into the next free craft slot.
 */
public final class CraftAddItemAction implements Action {
    private final PageScreen screen;
    private final ItemInfo item;

    CraftAddItemAction(PageScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void execute() {
        PageScreen screen = this.screen;
        // the craft table has five slots
        if (screen.buildingList.size() >= 5) {
            return;
        }
        // Each call adds a separate entry of amount 1, so adding the same item twice gives two
        // entries.
        BuildingRef ref = new BuildingRef();
        ref.itemId = this.item.id;
        ref.amount = 1;
        screen.buildingList.addElement(ref);
        // Example: with count 2, two calls add two entries and then remove the item; a count
        // already at 0 drops to -1 and is removed as well.
        if (--this.item.count <= 0) {
            screen.itemList.removeElement(this.item);
        }
    }
}
