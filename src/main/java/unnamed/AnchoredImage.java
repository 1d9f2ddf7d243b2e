/*
 * Wraps a sheet whose frames are stacked vertically: frame n starts at y = n * frameHeight, and
 * drawFrame draws that region with the given transform and anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into frames of one size, stacked top to bottom; draws one frame at a time.
 */
public final class AnchoredImage {
    public Image image;
    public int frameWidth;
    public int frameHeight;

    public AnchoredImage(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    // Loads the sheet from the archive that is open now.
    public static AnchoredImage load(String name, int frameWidth, int frameHeight) {
        return new AnchoredImage(ResourceArchive.loadImage(name), frameWidth, frameHeight);
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // The source x is always 0, so only the sheet's first column is used; with frames 16 high,
        // frame 3 is the region from y 48 to 64.
        g.drawRegion(this.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
    }
}
