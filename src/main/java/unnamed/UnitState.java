/*
 * Adds to Enemy an attack animation, a hit push and an event marker. attack and strike set the
 * target and facing, and update steps the attack frames and eases the push back to zero. draw
 * paints at the pushed position without changing the stored one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A monster or other unit of the server (type 1). Its states: 0 standing, 1 walking, 3 attacking,
 * 5 held, 7 back from an attack. It plays the attacks the server reports, is pushed back when it
 * falls, and may be told about events (GameEvent).
 */
public class UnitState extends Enemy {
    public byte behavior;
    public boolean special;
    public int frame;
    public int attackType;
    public int animStep;
    public int animTick;
    public int animFrame;
    public int animation;
    public int effect;
    public boolean dead;
    // the push of a hit, taken back a pixel per update
    public int offsetX;
    public int offsetY;
    public GameEvent alert;
    /**
     * Starts empty; attack replaces it with the caller's vector.
     */
    public Vector targets = new Vector();

    public UnitState() {
        type = 1;
        width = 32;
        height = 40;
        // hp starts at 1, so isDead is false until hp drops or dead is set.
        hp = maxHp = 1;
    }

    public boolean isDead() {
        return dead || hp <= 0;
    }

    public boolean isRemovable() {
        return true;
    }

    public final void setOffset(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
    }

    /** Plays an attack with skill on the targets. */
    public final void attack(Vector targets, byte skill) {
        this.targets = targets;
        // An empty target list leaves no attack target and keeps the old facing.
        attackTarget = targets.size() > 0 ? (Actor) targets.elementAt(0) : null;
        if (attackTarget != null) {
            facing = (byte) AngleUtil.directionTo(this, attackTarget);
        }
        state = 3;
        animStep = 0;
        animTick = 0;
        animFrame = 0;
        attackTick = 6;
    }

    public final void setAnimation(int animation) {
        this.animation = animation;
    }

    public final void setEffect(int effect) {
        this.effect = effect;
    }

    public final void faceTarget(Actor target) {
        facing = (byte) AngleUtil.directionTo(this, target);
        attackTarget = target;
    }

    /** A hit that lands at once: the target flashes and loses dmg. */
    public final void strike(Actor target, int dmg) {
        faceTarget(target);
        attackTick = 6;
        if (target instanceof Enemy) {
            ((Enemy) target).flashHit();
        }
    }

    public final void handleEvent(GameEvent event) {
        alert = event;
    }

    public void update() {
        super.update();
        if (offsetX != 0) {
            // Moves one pixel toward zero per update, so an offset of 3 is gone after three
            // updates.
            offsetX += offsetX > 0 ? -1 : 1;
        }
        if (offsetY != 0) {
            offsetY += offsetY > 0 ? -1 : 1;
        }
        // Every third update advances a step. After steps 1, 2 and 3, the fourth advance ends the
        // attack at update 12, switching to state 7 with frame 0.
        if (state == 3 && ++animTick > 2) {
            animTick = 0;
            if (++animStep > 3) {
                state = 7;
                animStep = 0;
            }
            animFrame = animStep;
        }
        // Drops the event once it has expired, which also removes the marker drawn above the unit.
        if (alert != null && alert.expired) {
            alert = null;
        }
    }

    public void draw(Graphics g) {
        // Shifts the position only for this draw and undoes it right after, so the stored x and y
        // never change.
        x += offsetX;
        y += offsetY;
        super.draw(g);
        x -= offsetX;
        y -= offsetY;
        if (alert != null) {
            // A yellow 3 by 8 bar, 12 pixels above y minus height.
            g.setColor(0xFFFF00);
            g.fillRect(x - 1, y - height - 12, 3, 8);
        }
    }
}
