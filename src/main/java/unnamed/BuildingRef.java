/*
 * A plain pair of an item id and its amount, filled in by whoever creates it.
 */
package unnamed;

/**
 * An item reference of the item panel: the item type and how many (upgrade and craft slots, the
 * store offers of types 23 and 24).
 */
public final class BuildingRef {
    public short itemId;
    public int amount;
}
