package unnamed;

/**
 * One row of MapUnit.records: the name of a consumable slot and the unit its value is counted in.
 */
public final class Record {
    public String title;
    public String unitName;
}
