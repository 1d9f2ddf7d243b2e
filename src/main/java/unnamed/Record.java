/*
 * A row type used in two ways: as a slot row that names a consumable and its counting unit, or as
 * a stack entry that points at a slot row by index.
 */
package unnamed;

/**
 * One row of MapUnit.records: the name of a consumable slot and the unit its value is counted in.
 */
public final class Record {
    /**
     * Both strings start empty rather than null.
     */
    public String title = "";
    public String unitName = "";

    // a stack of this slot's consumable in a player's list: the slot (index into MapUnit.records),
    // the kind of consumable and how many; for the slot row itself: its icon, its cooldown in
    // milliseconds, the total the local player holds and how often it was used
    public byte slot;
    public byte kind;
    public short count;
    public int total;
    public short icon;
    public int duration;
    public int uses;

    // for the slot row: whether its consumable is listed on the bag and exchange pages (PageScreen,
    // StorageSelectAction) while some are left
    public boolean visible;
}
