/*
 * Holds a tile's placement fields and draws it from the image cache at its position, choosing the
 * image by id plus style.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tile the server lays on the map or on an object: its id, style and place, and the updates it
 * stays (lifetime; negative stays).
 */
public final class TileItem {
    public short id;
    public short posX;
    public short posY;
    public byte layer;
    public byte style;
    public int amount;
    public int param;
    public long lifetime = -1;

    public TileItem(int id) {
        this.id = (short) id;
    }

    public final void draw(Graphics g) {
        // Style offsets the image key, so id 100 with style 2 draws image 102.
        ImageCache.draw(g, (short) (id + style), posX, posY, 33);
    }
}
