/*
 * A singleton screen that moves a sprite in a widening circle around the canvas center and leaves
 * a fading trail behind it. Each onHide call advances the angle by 15 degrees, grows the radius
 * from 5 toward 30, picks the sprite frame and transform from the direction of motion, and ages
 * the trail particles. paint draws the trail and the sprite on a black background. While a target
 * is set with setTarget, onHide also sends it through Connection no more often than every 30
 * seconds; show restarts the circle and that timer.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class OrbitEffect extends BaseScreen2 {
    private int angle;
    private int mapToEntity;
    private Vector trailParticles;
    private int x;
    private int y;
    private int frame;
    private int flip;
    private int radius;
    private int nextWaypointX;
    private int nextWaypointY;
    private int lastTransmitTime;
    /**
     * Shared by getInstance; clears drops it so the next call builds a fresh one.
     */
    private static OrbitEffect instance;

    public static void clears() {
        instance = null;
    }

    public static OrbitEffect getInstance() {
        OrbitEffect effect = instance != null ? instance : (instance = new OrbitEffect());
        return effect;
    }

    /**
     * Once a target of 0 or more is set, onHide starts reporting it.
     */
    public final void setTarget(int mapToEntity, int x, int y) {
        this.mapToEntity = mapToEntity;
        this.nextWaypointX = x;
        this.nextWaypointY = y;
    }

    public final void onHide() {
        // Report the target at most every 30 seconds
        if (this.mapToEntity >= 0) {
            long time = System.currentTimeMillis() / 1000L;
            // The timer is reset in show, so the first report comes more than 30 seconds after
            // show.
            if (time - this.lastTransmitTime > 30L) {
                this.lastTransmitTime = (int)(System.currentTimeMillis() / 1000L);
                Connection.getInstance().changeMap(this.mapToEntity, this.nextWaypointX, this.nextWaypointY);
            }
        }
        this.angle += 15;
        if (this.angle >= 360) {
            this.angle -= 360;
        }
        // The previous step's angle, wrapped into 0..359; for example, angle 0 gives 345.
        int old = this.angle - 15;
        if (old < 0) {
            old += 360;
        }
        // Shifting right by 10 divides by 1024 after scaling the trig value by the radius, and y
        // is negated because screen y grows downward.
        int nx = this.radius * AngleUtil.cos(AngleUtil.toIndex(this.angle)) >> 10;
        int ny = -(this.radius * AngleUtil.sin(AngleUtil.toIndex(this.angle))) >> 10;
        int ox = this.radius * AngleUtil.cos(AngleUtil.toIndex(old)) >> 10;
        int oy = -(this.radius * AngleUtil.sin(AngleUtil.toIndex(old))) >> 10;
        // Starting at 5, the radius reaches its cap of 30 after 25 calls.
        if (this.radius < 30) {
            ++this.radius;
        }
        this.x = GameCanvas.centerX + nx;
        this.y = GameCanvas.centerY + ny;
        byte[] orient = ProjectileSprite.orientation;
        int[] off = ProjectileSprite.frameCounts;
        // The step from the previous point to the current one selects the index into both sprite
        // tables.
        int n = ProjectileSprite.angleIndexOf(AngleUtil.angle(this.x - (GameCanvas.centerX + ox), -(this.y - (GameCanvas.centerY + oy))));
        this.frame = orient[n];
        this.flip = off[n];
        this.trailParticles.addElement(new Particle(this.x, this.y));
        int i = 0;
        while (i < this.trailParticles.size()) {
            Particle p2;
            Particle p = p2 = (Particle)this.trailParticles.elementAt(i);
            ++p.age;
            if (p2.age >= 20) {
                this.trailParticles.removeElement(p2);
            }
            ++i;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for (int i = 0; i < this.trailParticles.size(); ++i) {
            Particle p = (Particle)this.trailParticles.elementAt(i);
            if (GameResources.getTileImage(8) != null) {
                // The trail image holds 10-pixel rows picked by age / 2, so ages 0-1 use row 0 and
                // ages 18-19 use row 9.
                g.drawRegion(GameResources.getTileImage(8), 0, p.age / 2 * 10, 10, 10, 0, p.x, p.y, 3);
            }
        }
        if (GameResources.getSideIcon(3) != null) {
            g.drawRegion(GameResources.getSideIcon(3), 0, this.frame * 24, 24, 24, this.flip, this.x, this.y, 3);
        }
    }

    public final void show() {
        this.angle = 0;
        this.radius = 5;
        this.trailParticles.removeAllElements();
        this.lastTransmitTime = (int)(System.currentTimeMillis() / 1000L);
        super.show();
    }

    public OrbitEffect() {
        this.trailParticles = new Vector();
        // -1 means there is no target, so onHide sends nothing.
        this.mapToEntity = -1;
    }

    static {
        Static.regClass(36);
        OrbitEffect.cinitclone();
    }

    public static void cinitclone() {
    }
}
