/*
 * Plain record of one item-table row. It holds the code, category, name, stat and attribute
 * arrays, base value and display ids, plus the purchase limits by country, class and required
 * level.
 */
package unnamed;

/**
 * One row of the item table (GameResources.itemTables element 0), found by its code.
 */
public final class ItemType {
    public short code;
    public byte category;
    public short[] stats;
    public String name;
    public short[] attributes;
    public int baseValue;
    public short ammoType;
    public short modelId;
    public short grade;
    public short linkId;
    public short icon;
    /** Country the type is limited to, 0: any (PageScreen.buyUnit). */
    public byte countryId;
    /** Class the type is limited to, -1: any. */
    public byte faction;
    /** Player level needed to buy the type. */
    public short requiredLevel;
}
