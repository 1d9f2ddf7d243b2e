/*
 * Data holder with no behaviour; x and y are where the row is drawn on the guide screen.
 */
package unnamed;

/**
 * One row of a tab of the guide list (TabbedListScreen): its name, the text searched for it, its
 * lines (the name first), its icon and where it is drawn.
 */
public final class ListItem2 {
    public String name;
    public String searchKey;
    public String[] lines;
    public byte iconId;
    public int x;
    public int y;
}
