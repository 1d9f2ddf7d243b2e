/*
 * Holds the state of one map object and advances it once per frame. update steps it toward
 * destX/destY, keeps its bubble, overlays and tiles at its position, and drops the ones that have
 * finished; draw then renders a shadow, a body box coloured by type and the same overlays.
 * Movement starts with moveTo or placeAt, which set the target and the moved flag, and clear
 * cancels it. Many boolean queries can be overridden by subclasses, and setLinks, setTimer and
 * applyEffect only store the values they are given.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One object of the world map, kept in GameSession.entities: players (type 0), monsters and other
 * units (type 1), buildings (2), traps (3), gates (4), roads (6, 7), shops (10), pets (12), flags
 * (14) and markers. It walks toward the last position given by moveTo, one step of speed pixels per
 * update, and draws itself where it stands.
 */
public class Actor {
    public short id;
    public byte type;
    public short x;
    public short y;
    // where the object was created; kept while x and y change
    public short homeX;
    public short homeY;
    // the point moveTo walks toward
    public short destX;
    public short destY;
    /**
     * Pixels moved per update on each axis, so a diagonal step can cover up to speed on both axes
     * at once.
     */
    public short speed = 4;
    public byte facing;
    public short template = -1;
    public byte mode;
    public byte variant;
    public byte state;
    public byte status;
    public byte layer;
    public short width = 24;
    public short height = 32;
    public int hp;
    /**
     * The health drawInfo shows; it can differ from hp until resetStats copies hp into it.
     */
    public int shownHp;
    /**
     * Returned by getMaxHealth by default, so drawInfo draws a bar even for objects without stats.
     */
    public int life = 1;
    public int hitValue;
    public short ownerId = -1;
    public short partyId = -1;
    public short clanId = -1;
    public byte camp;
    public byte team;
    public byte rank;
    public short flagValue;
    public short effectId;
    public short effectLevel;
    public String text;
    public long startTime;
    public long expireTime;
    public boolean visible = true;
    public boolean hidden;
    public boolean removed;
    public boolean offline;
    public boolean moved;
    public boolean highlighted;
    public boolean targetable = true;
    public boolean hostile;
    public boolean aggressive;
    public boolean attackable = true;
    public boolean inactive;
    public TextBox bubble;
    // tiles laid on this object by the server (TileItem)
    public Vector tiles = new Vector();
    // key/amount pairs of this object (AttributeEntry)
    public Vector attributes = new Vector();
    // short-lived effects drawn over this object (Effect2)
    public Vector overlays = new Vector();

    public void update() {
        // walks only towards a target moveTo gave; a position set directly (a spawn) stays put
        if (moved && (x != destX || y != destY)) {
            int dx = destX - x;
            int dy = destY - y;
            // Facing follows the larger axis of the remaining distance, and ties go to the
            // vertical faces; for example, dx -10, dy 4 faces 2, and dx 3, dy -3 faces 1.
            if (AngleUtil.abs(dx) > AngleUtil.abs(dy)) {
                facing = (byte) (dx < 0 ? 2 : 3);
            } else {
                facing = (byte) (dy < 0 ? 1 : 0);
            }
            // Each axis moves at most speed pixels and lands exactly on the target when closer, so
            // the path runs diagonally first and then straight; with speed 4, (0,0) to (10,2) goes
            // (4,2), (8,2), (10,2).
            x = (short) (x + (AngleUtil.abs(dx) <= speed ? dx : dx < 0 ? -speed : speed));
            y = (short) (y + (AngleUtil.abs(dy) <= speed ? dy : dy < 0 ? -speed : speed));
        }
        if (bubble != null) {
            // The bubble is moved above the head every frame, then dropped once it reports
            // finished.
            bubble.setPosition(x, y - height);
            bubble.update();
            if (bubble.finished) {
                bubble = null;
            }
        }
        // The loop runs backwards so removing the current element does not shift the ones still to
        // visit.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Effect2 effect = (Effect2) overlays.elementAt(i);
            effect.x = x;
            effect.y = y;
            effect.update();
            if (effect.finished) {
                overlays.removeElementAt(i);
            }
        }
        for (int i = tiles.size() - 1; i >= 0; i--) {
            TileItem tile = (TileItem) tiles.elementAt(i);
            tile.posX = x;
            tile.posY = y;
            // A negative lifetime never expires; a non-negative one is counted down and the tile
            // is removed when it reaches zero, so a tile with lifetime 0 or 1 is gone after one
            // update.
            if (tile.lifetime >= 0 && --tile.lifetime <= 0) {
                tiles.removeElementAt(i);
            }
        }
    }

    public void draw(Graphics g) {
        // Hidden or invisible objects draw nothing, not even their overlays or bubble.
        if (!visible || hidden) {
            return;
        }
        g.setColor(0x202020);
        // A shadow ellipse at the feet, then a body box inset 2 pixels on each side whose bottom
        // edge sits 2 pixels above y.
        g.fillArc(x - width / 2, y - 4, width, 8, 0, 360);
        g.setColor(colorOf(type));
        g.fillRect(x - width / 2 + 2, y - height, width - 4, height - 2);
        g.setColor(0);
        g.drawRect(x - width / 2 + 2, y - height, width - 4, height - 2);
        drawOverlay(g);
    }

    /**
     * Types without a case, buildings (2) among them, get the default grey.
     */
    private static int colorOf(int type) {
        switch (type) {
        case 0:
            return 0x3070D0;
        case 1:
            return 0xC04030;
        case 3:
            return 0x806020;
        case 4:
        case 10:
            return 0x909090;
        case 12:
            return 0x40B040;
        default:
            return 0xA0A0A0;
        }
    }

    /** Draws the effects and tiles that sit on this object, and its speech bubble. */
    public void drawOverlay(Graphics g) {
        for (int i = 0; i < overlays.size(); i++) {
            ((Effect2) overlays.elementAt(i)).draw(g);
        }
        for (int i = 0; i < tiles.size(); i++) {
            ((TileItem) tiles.elementAt(i)).draw(g);
        }
        if (bubble != null) {
            bubble.draw(g);
        }
    }

    /** The name shown for the current target at the top right. */
    public String getName() {
        return text == null ? "" : text;
    }

    /** The bars under the target's name, right-aligned at x. */
    public void drawInfo(Graphics g, int right) {
        // A maximum of zero or less draws nothing, which also keeps the division below from
        // dividing by zero.
        int max = getMaxHealth();
        if (max <= 0) {
            return;
        }
        int w = 40;
        // shownHp is clamped to 0..40 pixels; for example, shownHp 30 of max 120 fills 30 * 40 /
        // 120 = 10 pixels.
        int fill = shownHp <= 0 ? 0 : shownHp >= max ? w : shownHp * w / max;
        g.setColor(0x400000);
        g.fillRect(right - w, 16, w, 3);
        g.setColor(0xE02020);
        g.fillRect(right - w, 16, fill, 3);
    }

    public final short getId() {
        return id;
    }

    public int getGroupId() {
        return -1;
    }

    public int getMaxHealth() {
        return life;
    }

    public int getMaxEnergy() {
        return 0;
    }

    /** Asks nothing of the server; objects without stats have none to reset. */
    public void resetStats() {
        // Copying hp makes the bar shown by drawInfo jump straight to the current health.
        shownHp = hp;
    }

    public int spriteHeight() {
        return height;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public void setTemplate(short template) {
        this.template = template;
    }

    /** Starts at (fromX, fromY) and walks to (toX, toY). */
    public final void placeAt(int fromX, int fromY, int toX, int toY) {
        // The position is set directly before the target, so the walk starts from the given point
        // and not from where the object was.
        x = (short) fromX;
        y = (short) fromY;
        moveTo((short) toX, (short) toY);
    }

    public void moveTo(short toX, short toY) {
        destX = toX;
        destY = toY;
        // update ignores the target unless moved is set; the flag stays set after arrival until
        // clear resets it.
        moved = true;
    }

    public boolean isDead() {
        return state == 3;
    }

    /** Objects the world may drop once they are marked removed. */
    public boolean isRemovable() {
        return true;
    }

    public boolean isProtected() {
        return false;
    }

    public boolean isImmune() {
        return false;
    }

    public final boolean isPlayer() {
        return type == 0;
    }

    public final boolean isMonster() {
        return type == 1 && !isFunctionNpc();
    }

    public boolean isNpc() {
        return false;
    }

    /** A building (type 2) of the server whose subtype (mode) is 2 or 3 offers a function when used. */
    public final boolean isFunctionNpc() {
        return type == 2 && (mode == 2 || mode == 3);
    }

    public final int getFunctionId() {
        return template;
    }

    /** 1 when the function is asked of the server at once (subtype 3), 0 when its menu is built here. */
    public final int getFunctionType() {
        return mode == 3 ? 1 : 0;
    }

    /** Whether using it lists its tasks and talks to it (a building that talks, Building). */
    public boolean hasMenu() {
        return false;
    }

    public final int menuId() {
        return id;
    }

    public final boolean isDisabled() {
        return inactive;
    }

    public final boolean isMarked() {
        return highlighted;
    }

    /** Flying objects are drawn on the top layer whatever their row. */
    public final boolean isAirborne() {
        return layer > 0;
    }

    /** A pet (type 12) without an owner on the map. */
    public boolean isDetached() {
        return ownerId == -1;
    }

    public boolean usesBasicAttack() {
        return variant == 0;
    }

    public final void addEffect(Effect2 effect) {
        overlays.addElement(effect);
    }

    public final void clear() {
        // Stops movement by dropping moved and pinning the target to the current spot, and removes
        // every overlay; tiles and the bubble are kept.
        overlays.removeAllElements();
        moved = false;
        destX = x;
        destY = y;
    }

    /** Lays a tile on this object; a tile of the same id is replaced. */
    public final void attachTile(TileItem tile, int kind) {
        // Keeps at most one tile per id: the first match is removed before the new tile is
        // appended, so the replacement moves to the end of the draw order.
        for (int i = 0; i < tiles.size(); i++) {
            if (((TileItem) tiles.elementAt(i)).id == tile.id) {
                tiles.removeElementAt(i);
                break;
            }
        }
        // The kind argument overwrites whatever layer the tile had.
        tile.layer = (byte) kind;
        tiles.addElement(tile);
    }

    /** The vertical offset of the object's body from its feet (pixels); shots aim at y + bodyOffset. */
    public int bodyOffset;
    /** Set to 2 when a shot or hit animation reaches the object (EffectSprite, ProjectileSprite). */
    public byte hitState;

    // what the server links to this object (a pet's links) and a timed hold on it
    public Vector links = new Vector();
    public short linkSlot;
    public int[] linkItems;
    public int[] linkStages;
    public short holdHeight;
    public long holdUntil;
    // the timed effect the server put on this object
    public short timedEffect = -1;
    public long timedUntil;
    public byte timedFrame;
    public byte timedCount;

    /** The objects the server links to this one, with the item and stage of each link. */
    public final void setLinks(Vector links, short slot, int[] items, int[] stages) {
        // The vector and arrays are stored by reference, so later changes made by the caller show
        // up here.
        this.links = links;
        this.linkSlot = slot;
        this.linkItems = items;
        this.linkStages = stages;
    }

    /** Holds the object at a height until the given time. */
    public final void setTimer(short height, long until) {
        this.holdHeight = height;
        this.holdUntil = until;
    }

    /**
     * Puts a timed effect on the object: its id, the time it ends (0: no end), whether an effect
     * already running is restarted, the frame it starts at and how many times it plays.
     */
    public final void applyEffect(short effect, long until, boolean refresh, byte frame, byte count) {
        // The same effect without refresh only gets a new end time and keeps its running frame and
        // count; a different effect, or a refresh, replaces all four values.
        if (this.timedEffect == effect && !refresh) {
            this.timedUntil = until;
            return;
        }
        this.timedEffect = effect;
        this.timedUntil = until;
        this.timedFrame = frame;
        this.timedCount = count;
    }
}
