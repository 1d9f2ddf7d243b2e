/*
 * Holds the position and size given to the constructor in public fields that readers use directly.
 */
package unnamed;

/**
 * One source rectangle of a packed sprite image (SpriteSheet3, MapData): where a part sits in the image.
 */
public final class FrameRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public FrameRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
