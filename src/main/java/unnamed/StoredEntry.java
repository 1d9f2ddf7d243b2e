/*
 * Single-field record; type starts at zero until assigned.
 */
package unnamed;

/** One stored entry of the player (a debuff or held effect): its type. */
public final class StoredEntry {
    public int type;
}
