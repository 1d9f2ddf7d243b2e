/*
 * Draws a disguised actor as one still template image. Only templateIndex and direction change
 * what is shown; update does nothing and paint ignores state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The figure an actor is shown as while disguised: one of the template images, drawn standing at
 * the actor's feet and mirrored when facing right. The actor keeps its direction and state in step.
 */
public final class Disguise {
    public static Image[] templates = new Image[0];
    public int templateIndex;
    public short direction;
    public byte state;
    /** The figure is a still image: nothing to advance. */
    public final void update() {
    }

    public final void paint(Graphics g, int x, int y) {
        // An index outside the template array, or a missing image, draws nothing.
        if (templateIndex >= 0 && templateIndex < templates.length && templates[templateIndex] != null) {
            Image image = templates[templateIndex];
            // Direction 3 uses transform 2 (mirror), and anchor 33 puts the image's bottom centre
            // at (x, y).
            g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), direction == 3 ? 2 : 0, x, y, 33);
        }
    }
}
