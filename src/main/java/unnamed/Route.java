/*
 * An Entity that draws a light green line between two actors and marks itself finished after ten
 * updates, or sooner once the target is removed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A link shown between two objects for a short while.
 */
public final class Route extends Entity {
    private final Actor source;
    private final Actor target;
    private int ticks = 10;

    public Route(Actor source, Actor target) {
        this.source = source;
        this.target = target;
    }

    public final void update() {
        // Pre-decrement: the tenth update brings ticks to 0 and sets finished.
        if (--ticks <= 0 || target.removed) {
            finished = true;
        }
    }

    public final void draw(Graphics g) {
        if (source == null) {
            return;
        }
        g.setColor(0x80FF80);
        // Each end is raised by half its actor's height from its y.
        g.drawLine(source.x, source.y - source.height / 2, target.x, target.y - target.height / 2);
    }
}
