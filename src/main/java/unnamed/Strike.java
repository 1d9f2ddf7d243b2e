/*
 * An Entity that steers its point toward the target's mid-height on each update, moving step
 * pixels shared between the x and y gaps. Meanwhile z rises by zSpeed, which gravity lowers, and z
 * never drops below 0. The strike is finished once it is within one step, and it draws count small
 * squares lifted by z.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A volley of shots flying from source to target: count shots, speed pixels per update, thrown in
 * an arc of height z that gravity pulls back. Finished when they arrive.
 */
public final class Strike extends Entity {
    private final int count;
    private final Actor source;
    private final Actor target;
    private final int step;
    private final int dx;
    private final int dy;
    private int z;
    private int zSpeed;
    private final int gravity;
    private final boolean spread;
    private int px;
    private int py;

    public Strike(int count, Actor source, Actor target, int speed, int dx, int dy, int z, int gravity, boolean spread) {
        // Count and speed are raised to at least 1, so there is always a shot to draw and a
        // positive step.
        this.count = count < 1 ? 1 : count;
        this.source = source;
        this.target = target;
        this.step = speed < 1 ? 1 : speed;
        this.dx = dx;
        this.dy = dy;
        // The constructor's z is the starting upward speed; the height itself starts at 0.
        this.zSpeed = z;
        this.gravity = gravity;
        this.spread = spread;
        this.px = source.x + dx;
        // The strike starts at the source's offset point, raised by half the source's height.
        this.py = source.y + dy - source.height / 2;
    }

    public final void update() {
        int tx = target.x;
        int ty = target.y - target.height / 2;
        int ddx = tx - px;
        int ddy = ty - py;
        // The gap is |dx| plus |dy|; because step is at least 1, passing this check means dist is
        // positive for the divisions below.
        int dist = AngleUtil.abs(ddx) + AngleUtil.abs(ddy);
        if (dist <= step) {
            finished = true;
            return;
        }
        // Each axis gets its share of step: gaps 30 and 40 with step 7 move px by 3 and py by 4.
        px += ddx * step / dist;
        py += ddy * step / dist;
        // Height is added before the speed changes: with zSpeed 6 and gravity 2, the heights run
        // 6, 10, 12, 12, 10.
        z += zSpeed;
        zSpeed -= gravity;
        if (z < 0) {
            z = 0;
        }
        // x and y mirror the flight point, truncated to short, for users of Entity.
        x = (short) px;
        y = (short) py;
    }

    public final void draw(Graphics g) {
        g.setColor(0xFFFFC0);
        for (int i = 0; i < count; i++) {
            // With spread, the shots fan out 4 px apart around the centre (count 3 gives -4, 0,
            // 4), and each is drawn 3 px higher than the one before.
            int off = spread ? (i - count / 2) * 4 : 0;
            g.fillRect(px - 1 + off, py - z - 1 - i * 3, 3, 3);
        }
    }
}
