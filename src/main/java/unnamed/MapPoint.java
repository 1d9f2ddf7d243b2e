/*
 * Stores a map object's kind and cell; draw fetches the tile image for the kind and skips drawing
 * when there is none.
 */
package unnamed;

/**
 * A typed point placed by the map data: its kind and its cell.
 */
public final class MapPoint {
    public int type;
    public int x;
    public int y;

    MapPoint(int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    /** Draws the placed object of the map data: the image of its kind, standing on its cell. */
    public final void draw(javax.microedition.lcdui.Graphics g) {
        javax.microedition.lcdui.Image image = GameResources.getTileImage(this.type);
        if (image != null) {
            // Anchor 33 is Graphics.BOTTOM | HCENTER, so the image is centred on x*16 and its
            // bottom rests on y*16+16, the cell's lower edge.
            g.drawImage(image, this.x << 4, (this.y << 4) + 16, 33);
        }
    }
}
