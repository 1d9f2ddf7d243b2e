/*
 * A short-lived bolt effect. update lowers the start height z by gravity each tick, clamped at 0,
 * and marks the entity finished after six updates. draw joins the source point, raised by z, to
 * the middle of the target's height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bolt drawn from A to B for a few updates, starting at a height z that falls by gravity.
 */
public final class Line extends Entity {
    private final Actor from;
    private final Actor to;
    private int z;
    private final int gravity;
    private final int dx;
    private final int dy;
    private int ticks = 6;

    public Line(Actor from, Actor to, int z, int gravity, int dx, int dy) {
        this.from = from;
        this.to = to;
        this.z = z;
        this.gravity = gravity;
        this.dx = dx;
        this.dy = dy;
    }

    public final void update() {
        z -= gravity;
        if (z < 0) {
            z = 0;
        }
        if (--ticks <= 0) {
            finished = true;
        }
    }

    public final void draw(Graphics g) {
        int sx = from == null ? to.x : from.x + dx;
        // With no source, the bolt starts 60 pixels above the target's position.
        int sy = from == null ? to.y - 60 : from.y + dy - from.height / 2;
        g.setColor(0xC0E0FF);
        g.drawLine(sx, sy - z, to.x, to.y - to.height / 2);
    }
}
