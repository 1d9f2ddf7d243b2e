/*
 * A plain holder with no logic; other code sets and reads its three public fields.
 */
package unnamed;

/**
 * The map change under way: the map asked for, its data and what runs once it is loaded.
 */
public final class Request {
    public short type;
    public byte[] data;
    public Action callback;
}
