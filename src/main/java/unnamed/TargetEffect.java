/*
 * An Entity that carries an EffectAnim at the hit spot: update steps the animation and copies its
 * finished flag, and draw paints it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An attack's effect animation that plays where the target stood when it was hit.
 */
public final class TargetEffect extends Entity {
    private final EffectAnim anim;
    public final Actor target;

    public TargetEffect(int kind, int animationId, int x, int y, Actor target) {
        this.target = target;
        this.type = (byte) kind;
        this.x = (short) x;
        this.y = (short) y;
        // The animation sits 10 px above the entity's own y, while x and y keep the given spot.
        this.anim = new EffectAnim(x, y - 10, animationId);
    }

    public final void update() {
        anim.update();
        finished = anim.finished;
    }

    public final void draw(Graphics g) {
        anim.paint(g);
    }
}
