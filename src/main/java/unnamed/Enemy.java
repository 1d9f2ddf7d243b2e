package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A character of the world: the players (type 0; the local one is the MapUnit in
 * GameSession.player) and the monsters (UnitState). It has health and energy, a level, a
 * look (avatar parts and styles), the combat state the server reports, and a pet (event).
 * The statics hold the local player's lists: bag, equipped units, storage and the
 * party (pending).
 */
public class Enemy extends Actor {
    // the party: one PendingEntry per member (id, name, level)
    public static Vector pending = new Vector();
    // the bag, the units kept in the warehouse (tab 22) and the storage of the local player (Unit)
    public static Vector inventory = new Vector();
    public static Vector readyList = new Vector();
    public static Vector storage = new Vector();
    // skill levels of the local player, by skill id
    public static byte[] levels = new byte[64];
    // which reaction an attack of a skill shows, by skill id
    public static byte[] hitTypes = new byte[256];
    // the effect kind held in each effect slot of a character
    public static byte[] slotKinds = new byte[8];
    // the job stat each job starts with
    public static int[] jobStats = new int[16];
    public static byte[] guideFlags = new byte[8];
    public static byte[] settings = new byte[8];
    public static String statusHint = "";

    public String name = "";
    public short level = 1;
    public int maxHp = 1;
    public int mp;
    public int maxMp;
    public int shield = 1;
    public short shieldId = -1;
    public short power;
    public short defense;
    public int score;
    public short groupId = -1;
    public byte job;
    public byte gender;
    public byte tier;
    public byte colorIndex;
    public byte appearance;
    public byte faction;
    public String guildName = "";
    public short[] equipIds;
    // the picture the server sent for this character, with its layout
    public Vector avatarParts;
    public Image avatar;
    public byte avatarStyle;
    public int avatarWidth;
    public int avatarHeight;
    public byte avatarFlags;
    public short avatarId;
    public int avatarFrame;
    public byte headStyle;
    public byte faceStyle;
    public byte bodyStyle;
    public byte weaponStyle;
    public byte capeStyle;
    public byte mountStyle;
    public byte wingStyle;
    public byte effectStyle;
    public int bodyHeight = 40;
    public byte depth;
    public long receivedAt;
    public boolean loaded;
    public long spawnTime;
    // the pet that follows this character
    public Event event;
    public Aura aura;
    public FloatingText textEffect;
    public FloatingText auraEffect;
    // the targets of the area attack this character is showing
    public AttackGroup dropList = new AttackGroup();
    public AttackGroup skillEffect = new AttackGroup();
    public byte lightHits;
    public byte heavyHits;
    public byte amount;
    public byte animState;
    public byte flags;
    public byte owner;
    public byte slotCount;
    public int countdown;
    public long expiry;
    public int timer;
    public int lifeTime;
    // the effects on this character (Effect) and its effect slots
    public Vector effects = new Vector();
    public byte[] effectKinds = new byte[slotKinds.length];
    public byte[] effectLevels = new byte[slotKinds.length];
    public short[] effectValues = new short[slotKinds.length];
    // the last attack shown: target, damage and reaction
    public Actor attackTarget;
    public DamageInfo lastHit;
    public int attackTick;
    private long flashUntil;

    // what the local player does and has (MapUnit is the local player's class)
    public short startX;
    public short startY;
    public short drawX;
    public short drawY;
    public short moveSpeed = 16;
    public boolean moveDone;
    public Particle moveTarget;
    public int pathIndex;
    public boolean inBattle;
    public boolean pendingRefresh;
    public boolean locked;
    public boolean isBusy;
    public boolean busy;
    public boolean casting;
    public long castStartTime;
    public long lastActionTime;
    public long lastMoveTime;
    public long[] skillUsedAt = new long[64];
    public long[] skillCooldown = new long[64];
    public long[] skillUseTimes = new long[64];
    public long[] skillCooldowns = new long[64];
    public int[] itemCounts = new int[97];
    public long[] itemUseTimes = new long[97];
    public long[] useTimes = new long[64];
    public long[] cooldowns = new long[64];
    public int[] counts = new int[64];
    public long[] startTimes = new long[100];
    public byte profession;
    public short pendingTeleport = -1;
    public short pendingRevive = -1;
    public boolean pvpEnabled;
    public long gold;
    public boolean autoMode;
    public short focusedTile = -1;
    public byte focusedKind;
    public byte controlMode;
    public int points;
    public short taskIndex = -1;
    public int buffTime;
    public int debuffTime;
    public String chatText;
    public String userId = "";
    public int barWidth;
    public int damageDealt;
    public long sessionStart;
    public int jobStat;
    public int experience;
    public int extraStat;
    public boolean itemHintPending;
    public boolean moneyHintPending;
    public boolean materialHintPending;
    public int brightAura;
    public int darkAura;
    public boolean resting;
    public byte zoneFlag = -1;
    public byte prevZoneFlag = -1;
    public long zoneEnterTime;
    public short activeCode = -1;
    public short activeId = -1;
    public short health;
    public byte actionState;

    public Enemy() {
        type = 0;
        width = 24;
        height = 48;
    }

    /** Garbage collection on the world's schedule. */
    public static void collect() {
        System.gc();
    }

    public static int indexOf(Vector list, Unit unit) {
        for (int i = 0; i < list.size(); i++) {
            if (list.elementAt(i) == unit) {
                return i;
            }
        }
        return -1;
    }

    public String getName() {
        return name;
    }

    public int getMaxHealth() {
        return maxHp;
    }

    public int getMaxEnergy() {
        return maxMp;
    }

    public final int getHealth() {
        return hp;
    }

    public final int getEnergy() {
        return mp;
    }

    public int getGroupId() {
        return groupId;
    }

    /** Forgets the stats until the server sends them again. */
    public void resetStats() {
        hp = shownHp = 0;
        maxHp = maxMp = mp = 0;
    }

    public boolean isDead() {
        return state == 3 || hp <= 0 && maxHp > 0;
    }

    /** Characters stay on the map until the server removes them. */
    public boolean isRemovable() {
        return type != 0;
    }

    public boolean isProtected() {
        return level < 10;
    }

    public boolean isImmune() {
        return shield <= 0;
    }

    public void setHealth(int value) {
        hp = value;
        if (hp < 0) {
            hp = 0;
        }
        shownHp = hp;
        if (hp == 0) {
            state = 3;
        }
    }

    /** The equipment the character wears (Unit). */
    public final void setParts(Vector parts) {
        this.equipment = parts == null ? new Vector() : parts;
    }

    /** Shows this character hitting target: it turns to it and plays one attack. */
    public void receiveHit(Actor target, DamageInfo damage, int skill, int reaction) {
        attackTarget = target;
        lastHit = damage;
        attackTick = 6;
        if (target != null) {
            facing = (byte) AngleUtil.directionTo(this, target);
        }
        if (reaction > 0 && target instanceof Enemy) {
            ((Enemy) target).flashHit();
        }
    }

    /** Attacks target with a skill: the attack is shown at once, the server answers with the hit. */
    public final void attack(Actor target, TextTable table, int skill, int level) {
        attackTarget = target;
        lastHit = new DamageInfo(table.duration, skill);
        attackTick = 6;
        lastActionTime = System.currentTimeMillis();
        if (skill >= 0 && skill < skillUseTimes.length) {
            skillUseTimes[skill] = lastActionTime;
        }
    }

    /** Blinks for a moment after a hit. */
    public final void flashHit() {
        flashUntil = System.currentTimeMillis() + 300L;
    }

    public final boolean hasEffect(byte kind) {
        for (int i = 0; i < effectKinds.length; i++) {
            if (effectKinds[i] == kind && effectLevels[i] > 0) {
                return true;
            }
        }
        return false;
    }

    /** Starts the effect of kind on this character: its slot gets level 1 if it had none. */
    public final void applyEffect(byte kind) {
        for (int i = 0; i < slotKinds.length; i++) {
            if (slotKinds[i] == kind) {
                effectKinds[i] = kind;
                if (effectLevels[i] <= 0) {
                    effectLevels[i] = 1;
                }
                return;
            }
        }
    }

    /** The effect values of each slot, by slot. */
    public final void applyValues(byte[] kinds, short[] values) {
        for (int i = 0; i < kinds.length && i < effectValues.length; i++) {
            effectKinds[i] = kinds[i];
            effectValues[i] = values[i];
        }
    }

    /** The units this character brings (Unit), kept in its roster order. */
    public final void setUnits(Vector units) {
        this.units = units;
    }

    public void update() {
        super.update();
        if (attackTick > 0) {
            attackTick--;
            if (attackTick == 0) {
                attackTarget = null;
            }
        }
        if (event != null && !event.removed) {
            event.follow(this);
        }
    }

    public void draw(Graphics g) {
        if (!visible || hidden) {
            return;
        }
        if (avatar != null) {
            g.drawImage(avatar, x, y, 33);
        } else {
            super.draw(g);
        }
        if (System.currentTimeMillis() < flashUntil) {
            g.setColor(0xFFFFFF);
            g.drawRect(x - width / 2, y - height, width, height);
        }
        if (aura != null) {
            aura.x = x;
            aura.y = (short) (y - 5);
            aura.draw(g);
        }
        if (textEffect != null) {
            textEffect.draw(g);
        }
        if (attackTarget != null) {
            g.setColor(0xFFFF00);
            g.drawLine(x, y - height / 2, attackTarget.x, attackTarget.y - attackTarget.height / 2);
        }
    }

    /** The bars under the target's name: health, and energy where the character has it. */
    public void drawInfo(Graphics g, int right) {
        super.drawInfo(g, right);
        if (maxMp > 0) {
            int w = 40;
            int fill = mp <= 0 ? 0 : mp >= maxMp ? w : mp * w / maxMp;
            g.setColor(0x000040);
            g.fillRect(right - w, 20, w, 3);
            g.setColor(0x2040E0);
            g.fillRect(right - w, 20, fill, 3);
        }
    }

    public void drawPortrait(Graphics g) {
        if (avatar != null) {
            g.drawImage(avatar, 0, 0, 0);
        }
    }

    // the local player's own rules

    /** False while a cast or a revive is under way. */
    public final boolean canAct() {
        return !casting && !busy && state != 3;
    }

    /** Stops walking, casting and resting. */
    public final void resetState() {
        moveDone = true;
        casting = false;
        resting = false;
        destX = x;
        destY = y;
        if (state != 3) {
            state = 0;
        }
    }

    /** The next step of a walk: the player turns and goes there. */
    public final void setDestination(short toX, short toY) {
        moveTo(toX, toY);
        lastMoveTime = System.currentTimeMillis();
    }

    /** Notes that the player attacked, for the idle timers. */
    public final void onAttack() {
        lastActionTime = System.currentTimeMillis();
        resting = false;
    }

    public final boolean isBagFull() {
        return inventory.size() >= 42;
    }

    /** The level bonus shown after the level: the sum of the effect levels. */
    public final int bonusLevel() {
        int sum = 0;
        for (int i = 0; i < effectLevels.length; i++) {
            if (effectLevels[i] > 0) {
                sum += effectLevels[i];
            }
        }
        return sum;
    }

    /** Progress of the current task: done and needed, or null without a task. */
    public final int[] taskProgress() {
        if (taskIndex < 0) {
            return null;
        }
        return new int[]{counts[taskIndex], itemCounts[taskIndex]};
    }

    /** The status line under the bars: the hint the server sent, if any. */
    public final String statusLine() {
        return chatText == null ? "" : chatText;
    }

    public final void clearStatus() {
        chatText = null;
        resting = false;
    }

    /** Shows the current health at once, without the sliding bar. */
    public final void refreshStatus() {
        shownHp = hp;
        if (hp <= 0) {
            state = 3;
        }
    }

    // the shown character's data (PageScreen.profile): the lists of the local player, the look
    // the page draws and the target it follows
    public static Vector pets = new Vector();
    public short targetId = -1;
    public short actionId = -1;
    public boolean flagged;
    public short effectIcon = -1;
    public short weaponEffect = -1;
    public Vector equipment = new Vector();
    public Vector otherEquipment = new Vector();
    public Vector extras;
    public short levelIndex = -1;
    public short rewardIndex = -1;
    public byte pose;
    public SpriteSheet spriteSheet;
    public int frameDelay;
    public int frameWidth;
    public int frameHeight;
    public boolean transformed;
    // the units this character brings (Unit)
    public Vector units = new Vector();

    /** Draws the character at (x, y) in the page's frame. */
    public final void drawAt(Graphics g, short x, short y) {
        short oldX = this.x;
        short oldY = this.y;
        this.x = x;
        this.y = y;
        draw(g);
        this.x = oldX;
        this.y = oldY;
    }

    // what the lists of other screens show of a character: its title and alignment, its emblem,
    // the grade and rarity of its tag, its slot, two stats shown as a pair, its status badge and
    // the profile the server sent for it (null until asked for)
    public static boolean bonusEnabled;
    public String title = "";
    public byte alignment = 3;
    public short iconId = -1;
    public byte grade;
    public byte rarity;
    public byte slot;
    public int statCurrent;
    public int statMax;
    public byte statusIcon = -1;
    public Enemy profile;

    /** A plain hit landed on the character: it flashes and the hit is counted. */
    public final void onNormalHit() {
        lightHits++;
        flashHit();
    }

    /** A hit with a status effect landed on the character: it flashes and the hit is counted. */
    public final void onStatusHit() {
        heavyHits++;
        flashHit();
    }
}
