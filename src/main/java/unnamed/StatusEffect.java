/*
 * Wraps an EffectAnim: update advances the animation and, while param is positive, counts param
 * down, marking the effect finished when it reaches 0. setPosition moves the animation so it
 * follows the actor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A status shown on an actor (ActorSprite.statusEffects): the effect animation of its id, kept at
 * the actor. Its parameter, when above 0, counts the frames it has left; such an effect is drawn
 * raised (at the body rather than the feet).
 */
public final class StatusEffect {
    public int effectId;
    public boolean finished;
    private short param;
    private final EffectAnim anim;

    public StatusEffect(int x, int y, int effectId) {
        this.effectId = effectId;
        this.anim = new EffectAnim(x, y, effectId);
    }

    public final void setParam(short param) {
        this.param = param;
    }

    public final boolean isRaised() {
        return param > 0;
    }

    public final void setPosition(int x, int y) {
        anim.x = x;
        anim.y = y;
    }

    public final void update() {
        anim.update();
        // A param of 0 or below is never counted down, so update never finishes such an effect;
        // param 3 finishes on the third update.
        if (param > 0 && --param == 0) {
            finished = true;
        }
    }

    public final void paint(Graphics g) {
        anim.paint(g);
    }
}
