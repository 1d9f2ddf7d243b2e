/*
 * Gives every drawn world object, on top of Actor, the state the world keeps for it (level, health
 * cap, freeze, marks, damage over time, effect lists) and routes the world's calls. draw goes to
 * paint, and drawOverlay runs Actor's overlay and then drawEffects; subclasses fill in both.
 * update pins the Actor walk target to the current spot before Actor's own step runs. paintBase
 * and paintLabel draw a shadow and a health bar at a screen position the caller passes.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A world object that draws and moves itself: the base of the actors drawn from body parts
 * (ActorSprite) and of the one-shot sprites of a hit or a shot (EffectSprite, ProjectileSprite).
 * The world updates each one every frame, draws it with draw(Graphics) and its overlay with
 * drawOverlay(Graphics), and drops a one-shot sprite once it is finished.
 */
public abstract class Entity extends Actor {
    /**
     * One generator shared by every entity, since the field is static.
     */
    public static Random random = new Random();

    public byte frameColumn;
    public int liftY;
    public int level;
    public int maxHp;
    public int reviveDelay;
    public int homeTeamId = -1;
    public short spriteId = -1;
    public int emblemId = -1;
    public int statusIcon;
    public int markCount;
    public boolean marked;
    public boolean frozen;
    public long frozenUntil;
    public boolean collidable = true;
    /** Set when an actor has been idle too long and the world may drop it. */
    public boolean expired;
    /** Set by a one-shot sprite when it has run its course; the world then drops it. */
    public boolean finished;
    /** Damage over time: every dotInterval seconds dotDamage is taken, for dotRemaining seconds. */
    public long dotLastTick;
    public int dotInterval;
    public int dotRemaining;
    public int dotDamage;
    /** Effects drawn above and below the entity (FloatingEffect); null while there are none. */
    public Vector topEffects;
    public Vector bottomEffects;
    /** The status effects shown on the entity (StatusEffect). */
    public Vector statusEffects = new Vector();

    /**
     * Advances what the world object carries (speech bubble, overlays, tiles). An entity walks by
     * itself, so the world object's own walk target is kept where the entity stands.
     */
    public void update() {
        // Set before super.update so the target equals the position throughout Actor's step; set
        // afterwards, the base step would run with the old target.
        destX = x;
        destY = y;
        super.update();
    }

    /** Draws the entity: the world calls this for every entity it shows. */
    public void draw(Graphics g) {
        paint(g);
    }

    /** Draws what sits on the entity (the world object's overlay), then its own labels. */
    public void drawOverlay(Graphics g) {
        super.drawOverlay(g);
        drawEffects(g);
    }

    /** Draws the entity's own image; a bare entity has none. */
    public void paint(Graphics g) {
    }

    /** Draws what is shown above the entity; a bare entity shows nothing there. */
    public void drawEffects(Graphics g) {
    }

    /** The sprite shown for the entity; -1 when it has none. */
    public int getSpriteId() {
        return spriteId;
    }

    /** Whether the entity's figure may be drawn now: not while it is hidden. */
    public boolean canDraw() {
        return !hidden;
    }

    /** Draws the entity's shadow at its feet, unless it rides (a mount draws its own). */
    public void paintBase(Graphics g, int x, int y, boolean riding) {
        // Nothing is drawn when riding or while shadowImage is null; anchor 3 is HCENTER|VCENTER,
        // so the shadow is centred two pixels above the given point.
        if (!riding && GameResources.shadowImage != null) {
            g.drawImage(GameResources.shadowImage, x, y - 2, 3);
        }
    }

    /** Draws the entity's health bar above it while it is hurt. */
    public void paintLabel(Graphics g, int x, int y, boolean riding) {
        // The bar shows only while 0 < hp < maxHp, so a zero maxHp never reaches the division
        // below.
        if (maxHp > 0 && hp > 0 && hp < maxHp) {
            g.setColor(0);
            g.fillRect(x - 16, y - 50, 32, 3);
            g.setColor(0xD02020);
            // The red fill scales to the 32-pixel black track: hp 30 of maxHp 120 gives 30*32/120
            // = 8 pixels.
            g.fillRect(x - 16, y - 50, hp * 32 / maxHp, 3);
        }
    }
}
