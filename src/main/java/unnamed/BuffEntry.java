/*
 * A plain holder for one buff, which records only its type.
 */
package unnamed;

/** One buff on the player: its type. */
public final class BuffEntry {
    public int type;
}
