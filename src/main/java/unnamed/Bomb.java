/*
 * A map entity that counts its update calls and, once FUSE is reached, adds effect 30 ten pixels
 * above its spot and marks itself finished. Until then paint draws one square frame taken from
 * side icon 7.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bomb a shot leaves at the spot it hit: it lies there for a while, shown with the shot's own
 * frame, then explodes (the same effect a shot of its kind shows on impact) and is gone.
 */
public final class Bomb extends Entity {
    private static final int FUSE = 20;

    private final int frame;
    private int ticks;

    public Bomb(int x, int y, int frame) {
        this.x = (short) x;
        this.y = (short) y;
        this.frame = frame;
    }

    public final void update() {
        if (finished) {
            return;
        }
        if (++ticks >= FUSE) {
            EffectRenderer.addEffect(x, y - 10, 30);
            finished = true;
        }
    }

    public final void paint(Graphics g) {
        Image image = GameResources.getSideIcon(7);
        if (image != null && !finished) {
            int size = image.getWidth();
            // The icon is read as a vertical strip of square frames as wide as the image: frame 2
            // of a 16-wide strip is the region from y 32 to 47. A frame past the strip's end is
            // skipped, and anchor 3 centres the frame on the bomb.
            if ((frame + 1) * size <= image.getHeight()) {
                g.drawRegion(image, 0, frame * size, size, size, 0, x, y, 3);
            }
        }
    }
}
