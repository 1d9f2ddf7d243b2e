/*
 * Holds one item stack's server key, type id, count and equipped flag. copy overwrites all four
 * fields of the target with the source's values. find and findByKey scan MapUnit.pendingItems in
 * order and return the first stack whose id or key matches. They never look at
 * MapUnit.pendingTraps.
 */
package unnamed;

/**
 * A stack of one item type: the entries of the player's item lists (MapUnit.pendingItems and
 * pendingTraps) and of the screens' slot and sell lists. The type is looked up with
 * GameResources.findEntity(id).
 */
public final class ItemInfo {
    /** The server's key of this stack. */
    public short key;
    /** The item type. */
    public short id;
    /**
     * Number of items in the stack; MaterialItemCell draws it next to the icon.
     */
    public short count;
    /** Set for the entries listed from MapUnit.pendingTraps. */
    public boolean equipped;

    public ItemInfo() {
    }

    public ItemInfo(int id) {
        // The int is narrowed to short, so only its low 16 bits are kept.
        this.id = (short) id;
    }

    public static void copy(ItemInfo from, ItemInfo to) {
        to.key = from.key;
        to.id = from.id;
        to.count = from.count;
        to.equipped = from.equipped;
    }

    /** The player's own stack of this item type, or null. */
    public static ItemInfo find(int id) {
        for (int i = 0; i < MapUnit.pendingItems.size(); i++) {
            ItemInfo stack = (ItemInfo) MapUnit.pendingItems.elementAt(i);
            // The first match wins, so a second stack of the same type is never returned.
            if (stack.id == id) {
                return stack;
            }
        }
        return null;
    }

    /** The player's own stack with this key, or null. */
    public static ItemInfo findByKey(int key) {
        for (int i = 0; i < MapUnit.pendingItems.size(); i++) {
            ItemInfo stack = (ItemInfo) MapUnit.pendingItems.elementAt(i);
            if (stack.key == key) {
                return stack;
            }
        }
        return null;
    }
}
