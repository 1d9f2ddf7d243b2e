/*
 * Holds one player's id, name and level exactly as given to the constructor; the id is a short and
 * the level a byte.
 */
package unnamed;

/**
 * A player in one of the player's lists (MapUnit.addIfAbsent / takeByKey): the id, the name and the
 * level.
 */
public final class PendingEntry {
    public short id;
    public String name;
    public byte level;

    public PendingEntry(short id, String name, byte level) {
        this.id = id;
        this.name = name;
        this.level = level;
    }
}
