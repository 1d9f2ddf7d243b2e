/*
 * Holds one entity definition: its text, price and currency, category, icon and catalogue data.
 */
package unnamed;

/**
 * One entry of GameResources' entity lists, found by its id.
 */
public final class ItemDef {
    public short id;
    public String name;
    public String description;
    public int price;
    /** 0: paid in the primary currency, 1: in the secondary one. */
    public byte currencyType;
    /**
     * Matched against the *_CATEGORY constants below to choose what the slot window lists.
     */
    public byte category;
    public byte subCategory;
    /**
     * Whether the entry can be sold.
     */
    public boolean sellable;
    /**
     * The key of the entry's image in ImageCache.
     */
    public short iconId;
    /** Categories the slot window (ItemBarScreen) lists per mode; category 0 is listed in mode 1. */
    public static final byte GROUP_CATEGORY = 1;
    public static final byte RANGED_CATEGORY = 2;
    public static final byte COMBAT_CATEGORY = 3;
    public static final byte PRIMARY_CATEGORY = 4;
    public static final byte SECONDARY_CATEGORY = 5;
    /** The catalogue page (PageScreen type 20) that lists this entry. */
    public byte tab;
    /** Listed at all (catalogue pages and the item shop). */
    public boolean owned;
    /** The consumable type this entry describes (PageScreen.consumableLabel). */
    public short index;
}
