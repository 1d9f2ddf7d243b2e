/*
 * An Npc preset to type 6, a 16 by 16 size, and not targetable.
 */
package unnamed;

/**
 * A piece of road (type 6 or 7).
 */
public final class RoadUnit extends Npc {
    public RoadUnit() {
        type = 6;
        width = 16;
        height = 16;
        targetable = false;
    }
}
