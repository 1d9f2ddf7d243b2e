package unnamed;

import java.util.Vector;

/**
 * An item the server handed out in answer to an item request: its id, name and amount. The
 * received entries are kept in arrival order.
 */
public final class RewardItem {
    public static Vector received = new Vector();
    public short id;
    public String name;
    public int amount;

    public RewardItem(short id, String name, int amount) {
        this.id = id;
        this.name = name;
        this.amount = amount;
    }

    public static void add(RewardItem item) {
        received.addElement(item);
    }
}
