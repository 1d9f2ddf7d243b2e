/*
 * Lives ten updates by default. drawBack is meant to be drawn before the actors and draw after
 * them; the trail is done once finished is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A fading trail between two points: a dark line under the actors and a bright one over them,
 * shown for a number of updates.
 */
public final class Trail {
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int ticks = 10;
    public int color = 0xFFFFFF;
    public boolean finished;

    public final void update() {
        if (--ticks <= 0) {
            finished = true;
        }
    }

    public final void drawBack(Graphics g) {
        g.setColor(0x202020);
        // One pixel lower, so the dark line reads as a shadow of the bright one.
        g.drawLine(x1, y1 + 1, x2, y2 + 1);
    }

    public final void draw(Graphics g) {
        g.setColor(color);
        g.drawLine(x1, y1, x2, y2);
    }
}
