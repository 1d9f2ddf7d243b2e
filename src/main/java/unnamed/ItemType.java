package unnamed;

/**
 * One row of the item table (GameResources.itemTables element 0), found by its code.
 */
public final class ItemType {
    public short code;
    public byte category;
    public short[] stats;
}
