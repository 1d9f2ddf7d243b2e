/*
 * Mutable tap state; -1 in the tile, slot and id fields means nothing is set, and the radius
 * starts at 8.
 */
package unnamed;

/**
 * Where the player last tapped on the map: the tile, the ring drawn around it (radius runs down
 * from 8 and starts again) and the slot and id picked there (-1: none).
 */
public final class PlayerInfo {
    public short tileX = -1;
    public short tileY = -1;
    public int radius = 8;
    public int selectedSlot = -1;
    public int selectedId = -1;
}
