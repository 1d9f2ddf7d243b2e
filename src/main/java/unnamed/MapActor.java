/*
 * Built from map data: the column and row are shifted left by 4, so one cell is 16 pixels and cell
 * 3 lands at 48. The image is created from the archive entry named by the id's decimal string.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A figure the map data places on the map: its id, its position in pixels (the data gives
 * the cell) and its image, taken from the map's archive under the id.
 */
public final class MapActor {
    public short id;
    public short x;
    public short y;
    public Image image;

    MapActor(int id, int column, int row, ResourceArchive archive) {
        this.id = (short) id;
        this.x = (short) (column << 4);
        this.y = (short) (row << 4);
        this.image = archive.createImage(String.valueOf(id));
    }
}
