/*
 * A plain holder for one cell's image, which is null until it is assigned.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One loaded cell of ActorSprite.cellTable: its image.
 */
public final class CellData {
    public Image image;
}
