/*
 * Animates a sprite spiralling outward from the screen centre, leaving a fading trail, as a
 * singleton screen. Each onLeave call turns the angle 15 degrees, grows the radius, places the
 * sprite with fixed-point trig and picks its facing frame from the step it just took. render then
 * draws the trail and the sprite. activate resets the spiral. While a target is set, onLeave also
 * resends it through Network once more than 30 seconds have passed.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TrailTracker extends BaseScreen {

    private static TrailTracker instance;
    private int x;
    private int y;
    private int frame;
    private int frameOffset;
    private int angle;
    private int radius;
    private int lastSentTime;
    private Vector trail;
    private int targetA;
    private int targetB;
    private int targetC;

    static {
        Static.regClass(36);
        cinitclone();
    }

    public TrailTracker() {
        trail = new Vector();
        // -1 means no target, so nothing is sent until setTarget gives a non-negative value.
        this.targetA = -1;
    }

    public static TrailTracker getInstance() {
        if (instance == null) {
            return instance = new TrailTracker();
        }
        return instance;

    }

    public final void setTarget(int targetA, int targetB, int targetC) {
        this.targetA = targetA;
        this.targetB = targetB;
        this.targetC = targetC;
    }

    public final void onLeave() {
        // Times are whole seconds. Because activate stores the current time, the first send waits
        // over 30 seconds.
        if (this.targetA >= 0 && (System.currentTimeMillis() / 1000) - this.lastSentTime > 30) {
            this.lastSentTime = (int) (System.currentTimeMillis() / 1000);
            Network.getInstance().sendTarget(this.targetA, this.targetB, this.targetC);
        }
        this.angle += 15;
        if (this.angle >= 360) {
            this.angle -= 360;
        }
        int lastAngle = this.angle - 15;
        if (lastAngle < 0) {
            lastAngle += 360;
        }

        // Shifting right by 10 divides the scaled product by 1024. Y is negated because screen y
        // grows downward.
        int tx = (this.radius * MathUtil.cos(MathUtil.convertAngle(this.angle))) >> 10;
        int ty = (-(this.radius * MathUtil.sin(MathUtil.convertAngle(this.angle)))) >> 10;
        int lastTx = (this.radius * MathUtil.cos(MathUtil.convertAngle(lastAngle))) >> 10;
        int lastTy = (-(this.radius * MathUtil.sin(MathUtil.convertAngle(lastAngle)))) >> 10;
        // The radius starts at 5 after activate and gains 1 per call, so it reaches its cap of 30
        // after 25 calls.
        if (this.radius < 30) {
            this.radius++;
        }

        this.x = MainCanvas.centerX + tx;
        this.y = MainCanvas.centerY + ty;
        // The heading is the step from the previous angle's point to the current one, with y
        // flipped again.
        int direction = AngleTable.toDirection(MathUtil.atan2(this.x - (MainCanvas.centerX + lastTx), -(this.y - (MainCanvas.centerY + lastTy))));
        this.frame = AngleTable.frames[direction];
        this.frameOffset = AngleTable.offsets[direction];

        this.trail.addElement(new Point(this.x, this.y));
        for (int i = 0; i < this.trail.size(); i++) {
            Point point = (Point) this.trail.elementAt(i);
            point.age++;
            if (point.age >= 20) {
                this.trail.removeElement(point);
            }
        }
    }

    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, MainCanvas.width, MainCanvas.height);

        for (int i = 0; i < this.trail.size(); i++) {
            Point point = (Point) this.trail.elementAt(i);
            if (GameResources.getUnitImage(8) != null) {
                g.drawRegion(GameResources.getUnitImage(8), 0, (point.age / 2) * 10, 10, 10, 0, point.x, point.y, 3);
            }

        }

        if (GameResources.getBlockImage(3) != null) {
            // Each direction frame is a 24-pixel row of the block image. frameOffset is passed as
            // the drawRegion transform.
            g.drawRegion(GameResources.getBlockImage(3), 0, this.frame * 24, 24, 24, this.frameOffset, this.x, this.y, 3);
        }

    }

    public final void activate() {
        this.angle = 0;
        this.radius = 5;
        this.trail.removeAllElements();
        this.lastSentTime = (int) (System.currentTimeMillis() / 1000);
        super.activate();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}
