/*
 * Plain data holder with no behaviour; every field is public and is set directly by the code that
 * builds the panel.
 */
package unnamed;

/**
 * One icon of the item panel (ShopScreen): its place, kind, count and icon, the label the server
 * gave it and the text it shows when picked.
 */
public final class MenuItem2 {
    public int x;
    public int y;
    public byte kind;
    public int count;
    public short iconIndex;
    public String label;
    public String detail;
}
