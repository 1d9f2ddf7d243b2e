/*
 * Pairs a stack key with an item type; the constructor sets only id, so type starts at 0.
 */
package unnamed;

/**
 * A stack of an item type picked into a slot list: the server's key of the stack and its type.
 */
public final class ItemStack {
    public short id;
    public short type;

    public ItemStack(int id) {
        this.id = (short) id;
    }
}
