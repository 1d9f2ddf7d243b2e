/*
 * Wraps an EffectAnim and moves it to the target's middle (y minus half the height) on every
 * update, so it follows a moving target; it is finished when the animation is.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A skill's effect animation that plays on a target and moves with it.
 */
public final class ActorEffect extends Entity {
    private final EffectAnim anim;
    private final Actor target;

    public ActorEffect(int effectType, int animationId, Actor target) {
        this.target = target;
        this.anim = new EffectAnim(target.x, target.y - target.height / 2, animationId);
        this.type = (byte) effectType;
    }

    public final void update() {
        anim.x = target.x;
        anim.y = target.y - target.height / 2;
        anim.update();
        finished = anim.finished;
    }

    public final void draw(Graphics g) {
        anim.paint(g);
    }
}
