/*
 * One cached entry of GameResources: an item id with its image and group number.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The image and group of one item id, kept in GameResources' item cache.
 */
public final class ItemRecord {
    public short id;
    public Image image;
    public int group;
}
