package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One image of the ImageCache.
 */
public final class AnimImage {
    public Image image;

    /** Set while the image is still being fetched. */
    public boolean pending;
}
