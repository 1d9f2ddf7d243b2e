/*
 * Holds one attack reported by the server: its ids, bytes, damage and spawned objects.
 */
package unnamed;

/**
 * A unit's attack the server reports: who hit whom, with which skill kind, reaction flag, hit
 * sprite style, damage and hit count, and the objects the hit leaves (spawns).
 */
public final class HitEvent {
    public short sourceId;
    public short targetId;
    public byte kind;
    public byte flag;
    public byte style;
    public int damage;
    /**
     * A hit counts once unless a count is given.
     */
    public int hitCount = 1;
    public Spawn[] spawns;
}
