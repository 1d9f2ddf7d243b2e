/*
 * A one-pass effect animation: each update moves to the next square frame of the kind's vertical
 * strip, and wrapping back to frame 0 sets finished, which makes EffectRenderer drop it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An effect animation drawn at a point: the effect image of its kind, a vertical strip of square
 * frames shown one per update. It loops; finished is set once the last frame has been shown.
 */
public final class EffectAnim {
    public int x;
    public int y;
    public int kind;
    public int frame;
    public boolean finished;

    public EffectAnim(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    public final void update() {
        Image image = GameResources.getTileImage(kind);
        // A strip 16 wide and 64 high has 4 frames: updates show 1, 2 and 3, then wrap to 0 with
        // finished set. Without an image the animation counts as one frame and finishes on the
        // first update.
        int frames = image == null ? 1 : image.getHeight() / image.getWidth();
        if (++frame >= frames) {
            frame = 0;
            finished = true;
        }
    }

    public final void paint(Graphics g) {
        Image image = GameResources.getTileImage(kind);
        if (image != null) {
            int size = image.getWidth();
            // Draws centred on (x, y) only when the whole square lies inside the image.
            if ((frame + 1) * size <= image.getHeight()) {
                g.drawRegion(image, 0, frame * size, size, size, 0, x, y, 3);
            }
        }
    }
}
