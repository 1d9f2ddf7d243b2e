/*
 * Holds an item's key, type and price; the one-argument constructor sets only the key, so type and
 * amount stay 0.
 */
package unnamed;

/**
 * An own item offered in a trade or a stall: its listing key, the item type and the price.
 */
public final class PendingItem {
    public short itemId;
    public short itemType;
    public int amount;

    public PendingItem() {
    }

    public PendingItem(short itemId) {
        this.itemId = itemId;
    }
}
