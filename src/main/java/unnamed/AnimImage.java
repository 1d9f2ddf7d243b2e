package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One image of the ImageCache.
 */
public final class AnimImage {
    public Image image;
}
