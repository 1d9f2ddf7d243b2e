/*
 * Animates a kind's effect image over a character until an absolute end time. update advances the
 * frame and sets finished once the clock passes duration; draw cycles through the square frames
 * stacked vertically in the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A timed state shown on a character: the effect image of its kind at the character, for a number
 * of seconds. duration holds the time it ends.
 */
public final class Effect2 {
    public int x;
    public int y;
    public int kind;
    public long duration;
    public boolean finished;
    private int frame;

    public Effect2(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    /** Lasts the given number of seconds from now. */
    public final void setDuration(int seconds) {
        // Stored as an absolute time: setDuration(5) at time T gives T + 5000 ms.
        duration = System.currentTimeMillis() + seconds * 1000L;
    }

    public final void update() {
        frame++;
        // A duration of 0, the default, never sets finished.
        if (duration > 0L && System.currentTimeMillis() >= duration) {
            finished = true;
        }
    }

    public final void draw(Graphics g) {
        javax.microedition.lcdui.Image image = GameResources.getTileImage(kind);
        if (image == null) {
            return;
        }
        int size = image.getWidth();
        // Counts the square frames in the strip: a 20x60 image has 3, shown in turn as frame mod
        // 3. A zero width counts as one frame, and a strip shorter than one square gives 0 frames
        // and draws nothing.
        int frames = size == 0 ? 1 : image.getHeight() / size;
        if (frames > 0) {
            // Drawn centred (anchor 3) at 10 pixels above the stored point.
            g.drawRegion(image, 0, frame % frames * size, size, size, 0, x, y - 10, 3);
        }
    }
}
