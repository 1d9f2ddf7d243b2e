/*
 * Keeps four static layers and runs them each frame. update ages the back and front animations and
 * the sparks, updates the entity effects, and removes any that finish. drawBack paints the back
 * animations and then the sparks; drawFront paints the entities and then the front animations.
 * Removal walks each list from the end, so deleting an element never skips the next one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The world's effect layers: effect animations drawn behind the actors (back) and in front of them
 * (front), sparks, and the effect objects (floating texts, bombs; each an Entity) in effects.
 * The world calls update() once a frame and drawBack/drawFront around its actors.
 */
public final class EffectRenderer {
    /**
     * May hold any objects, but only Entity elements are updated, drawn or removed.
     */
    public static Vector effects = new Vector();
    /** The bombs lying on the ground (also in effects). */
    public static Vector objects = new Vector();
    private static Vector back = new Vector();
    private static Vector front = new Vector();
    /**
     * Sparks are removed at age 20, and their age also picks their frame in drawBack.
     */
    private static Vector particles = new Vector();

    public static void addEffect(int x, int y, int kind) {
        front.addElement(new EffectAnim(x, y, kind));
    }

    public static void addBackEffect(int x, int y, int kind) {
        back.addElement(new EffectAnim(x, y, kind));
    }

    public static void addParticle(Particle particle) {
        particles.addElement(particle);
    }

    public static void update() {
        updateAnims(back);
        updateAnims(front);
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle p = (Particle) particles.elementAt(i);
            // Age grows by one per update, and the spark is removed once it reaches 20.
            if (++p.age >= 20) {
                particles.removeElementAt(i);
            }
        }
        for (int i = effects.size() - 1; i >= 0; i--) {
            Object o = effects.elementAt(i);
            if (o instanceof Entity) {
                Entity e = (Entity) o;
                e.update();
                if (e.finished) {
                    effects.removeElementAt(i);
                    // A finished entity also leaves objects, so the bomb list loses it at the same
                    // time.
                    objects.removeElement(e);
                }
            }
        }
    }

    private static void updateAnims(Vector anims) {
        for (int i = anims.size() - 1; i >= 0; i--) {
            EffectAnim anim = (EffectAnim) anims.elementAt(i);
            anim.update();
            if (anim.finished) {
                anims.removeElementAt(i);
            }
        }
    }

    public static void drawBack(Graphics g) {
        for (int i = 0; i < back.size(); i++) {
            ((EffectAnim) back.elementAt(i)).paint(g);
        }
        // The spark strip is tile image 8, read as 10x10 frames stacked vertically, each shown for
        // two ages.
        Image spark = GameResources.getTileImage(8);
        if (spark != null) {
            for (int i = 0; i < particles.size(); i++) {
                Particle p = (Particle) particles.elementAt(i);
                // Age 5 shows frame 2 at y offset 20, but only if the strip is at least 30 pixels
                // high and 10 wide; on a shorter strip, older sparks are hidden.
                if ((p.age / 2 + 1) * 10 <= spark.getHeight() && spark.getWidth() >= 10)
                    g.drawRegion(spark, 0, p.age / 2 * 10, 10, 10, 0, p.x, p.y, 3);
            }
        }
    }

    public static void drawFront(Graphics g) {
        for (int i = 0; i < effects.size(); i++) {
            Object o = effects.elementAt(i);
            if (o instanceof Entity) {
                ((Entity) o).draw(g);
            }
        }
        for (int i = 0; i < front.size(); i++) {
            ((EffectAnim) front.elementAt(i)).paint(g);
        }
    }

    /** A burst of count sparks scattered around (x, y). */
    public static void spawnBurst(int x, int y, int count) {
        for (int i = 0; i < count; i++) {
            // nextInt(21) - 10 ranges from -10 to 10, so each spark lands within 10 pixels of the
            // centre on each axis.
            particles.addElement(new Particle(x + random.nextInt(21) - 10, y + random.nextInt(21) - 10));
        }
    }

    private static java.util.Random random = new java.util.Random();
}
