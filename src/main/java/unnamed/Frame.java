/*
 * Wraps one byte array, kept exactly as handed to the constructor.
 */
package unnamed;

/**
 * One of the data blocks that close a packed sprite (SpriteSheet3, MapData): its bytes as read.
 */
public final class Frame {
    public byte[] data;

    public Frame(byte[] data) {
        this.data = data;
    }
}
