/*
 * Holds the offset and rectangle index given to the constructor; paletteIndex and layer start at 0
 * until the reader sets them.
 */
package unnamed;

/**
 * One part of a frame sequence: the rectangle it shows and its offset from the sprite origin.
 * MapData also reads a palette index and the layer the part is drawn on (0 lower, else upper).
 */
public final class FramePart {
    public short x;
    public short y;
    public byte rectIndex;
    public byte paletteIndex;
    public byte layer;

    public FramePart(short x, short y, byte rectIndex) {
        this.x = x;
        this.y = y;
        this.rectIndex = rectIndex;
    }
}
