/*
 * Counts its ticks down each update while advancing an EffectAnim of its kind, and is finished
 * once ticks reach 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An effect held over or under an actor for a time (ActorSprite.topEffects / bottomEffects): the
 * effect animation of its kind, drawn at the actor. Kind 1 holds the actor in place. When it ends,
 * the actor shows its value (unless the value is 2000000000 or more).
 */
public final class FloatingEffect {
    public int kind;
    public int value;
    private int ticks;
    private final EffectAnim anim;

    public FloatingEffect(int kind, int value, int ticks) {
        this.kind = kind;
        this.value = value;
        this.ticks = ticks;
        // Made at 0,0; paint sets the real position before every draw.
        this.anim = new EffectAnim(0, 0, kind);
    }

    public final void update() {
        // ticks stops at 0; a start value of 0 or less is finished at once, yet the animation
        // still advances.
        if (ticks > 0) {
            ticks--;
        }
        anim.update();
    }

    public final boolean isFinished() {
        return ticks <= 0;
    }

    public final void paint(Graphics g, int x, int y) {
        anim.x = x;
        anim.y = y;
        anim.paint(g);
    }
}
