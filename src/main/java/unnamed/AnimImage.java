/*
 * A cache entry holding an image with its fetch and lifetime flags; the timestamp is taken in
 * seconds when the object is created.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One image of the ImageCache.
 */
public final class AnimImage {
    public Image image;

    /** Set while the image is still being fetched. */
    public boolean pending;

    // kept for good (false: dropped by the world two minutes after it was stored); when it was
    // stored, in seconds
    public boolean persistent;
    public long timestamp = System.currentTimeMillis() / 1000L;
}
