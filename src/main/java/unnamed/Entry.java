/*
 * Plain holder of one entry's values, filled and read by other classes; it has no behaviour, and
 * iconId and statusIcon stay -1 until something sets them.
 */
package unnamed;

/**
 * An item entry: shown as a row of the list screen (mode 5) and in the entry panel of the world.
 */
public final class Entry {
    public String name;
    public String description;
    public boolean hasDescription;
    public short iconId = -1;
    public byte statusIcon = -1;
    public byte category;
    public int count;
    public int level;
    public int grade;
    public int price;
    public int stock;
    public int limit;
    public int weight;
    public int durability;
    public int quantity;
    public String owner;
    public int nameColor;
}
