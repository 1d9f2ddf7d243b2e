package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActorSprite extends Entity {
    public static short levelCap;
    public static Image iconSheet;
    public static Image markerSheet;
    public int counterStep = 1;
    public int counterValue;
    public static boolean initialized;
    public byte alignment = 3;
    public ActorAction currentAction;
    private byte actionIndex;
    public boolean arrived = false;
    public boolean showShield = true;
    public byte selectedSlot = -1;
    public byte slotPage = 0;
    public String title;
    public String subtitle = "";
    public Entity owner;
    public byte colorIndex;
    public long[] lastActionTimes = new long[11];
    public long lastTickTime;
    public long lastHitTime;
    public long[] stateTimes = new long[11];
    public short animFrame;
    public short targetX;
    public short targetY;
    public short poseFrame = -1;
    public short titleWidth;
    public short statA;
    public short statB;
    public short statC;
    public short statD;
    public short statE;
    public short statF;
    public short statG;
    public short bodyId = -1;
    public short legId = -1;
    public short hatId = -1;
    public short headId = -1;
    public short backId = -1;
    public int actionValue;
    public int storedValue;
    public int storedCount;
    public byte classType;
    public byte pendingSlot = -1;
    public byte pendingCount = 1;
    public short pendingItemId;
    public static byte[] actionCosts;
    public Vector equipment;
    public Vector followers;
    public int followerIndex = 0;
    public int followTargetId = -1;
    public Image portrait;
    public Image portraitMask;
    public short portraitX;
    public short portraitY;
    public short mountId = -1;
    private short mountStyle = -1;
    private short hatSpriteId = -1;
    private short headSpriteId = -1;
    private short weaponSpriteId = -1;
    public short shieldSpriteId = -1;
    private short[] ringSpriteIds;
    private byte[] ringSpeeds;
    private short bowSpriteId = -1;
    public short auraAnimPos = -1;
    public short auraAnimId = -1;
    public byte backAnimPos = -1;
    public byte auraAnimFrames = 0;
    public byte backAnimFrames = 0;
    public byte outfitAnimFrames = 0;
    public byte outfitAnimPos = -1;
    public short backAnimId = -1;
    public short outfitAnimId = -1;
    public int weaponId = -1;
    public int weaponType = -1;
    public byte weaponGrade = 0;
    public byte weaponVariant;
    public int[] statusValues = new int[ActorSprite.levelCap];
    public long statusTime;
    public long[] statusExpiry = new long[ActorSprite.levelCap];
    public static byte[] terrainTable;
    public static Vector buffList;
    public static Vector debuffList;
    public static Vector pendingList;
    public static Vector historyList;
    public int statusCount;
    public int bonusValue;
    public byte actionKind;
    public int skipTicks;
    public byte[] effectIds = {-1, -1, -1, -1, -1, -1, -1};
    public byte[] effectStates = new byte[7];
    public short[] effectParams = new short[7];
    public boolean showBadge;
    public boolean transformed;
    public Unit selectedItem;
    public long timerStart;
    public long limitStart;
    public static int timeLimitMinutes;
    public int timerMinutes = -1;
    public static String defaultName;
    public EffectAnim groundEffect;
    public EffectAnim tempEffect;
    public boolean tempEffectActive;
    public Disguise disguise = null;
    public Companion partner;
    public short[] costumeIds = {-1, -1, -1, -1, -1};
    public short costumeSet;
    public int costumeTime;
    public int costumeFlags;
    public int costumeLevel;
    public static byte defaultVariant;
    public long lastIdleTime;
    private static byte[] idleFrames;
    private static byte[] moveFrames;
    private static byte[] attackFrames;
    public static byte[] colorTable;
    public boolean casting = false;
    public int timerTotal = 0;
    public long lastSyncTime = 0L;
    public long nextReturnCheck;
    public long tempEffectExpire = 0L;
    private static Hashtable spriteCache;
    private int mountFrame = 0;
    private static short[][][] clipX;
    private static byte[][] offsetX;
    private static byte[][] offsetY;
    private static byte[][] heightTable;
    private static byte[][][] bobTable;
    private static byte[][][] shiftTable;
    private static byte[][] shadowOffset;
    private static byte[][][] clipWidth;
    private static byte[] clipHeight;
    public byte mountImageIndex = 0;
    public byte mountType = -1;
    public byte mountPose = 0;
    private short[] layerIds = {-1, -1, -1, -1, -1, -1};
    private static byte[][][] layerOrder;
    private int mountFrameSet;
    private int mountColumn = 0;
    private int poseCycleIndex;
    private static byte[] poseCycle;
    public EffectAnim overheadEffect;
    private static int pulseCounter;
    private byte badgeTick = 0;
    public byte titleLift = 0;
    private int castProgress = 0;
    private int flashIndex;
    private static byte[] flashCycle;
    private static byte[][] actionRows;
    public static CellData[][][] cellTable;
    private static byte[][] rowStartA;
    private static byte[][] frameOffsetX;
    private static byte[][] frameOffsetY;
    private static byte[][] frameOffsetZ;
    private static byte[][] frameOffsetW;
    private static byte[] regionWidth;
    private static byte[] flipOffset;
    public static byte[][] tiltX;
    public static byte[][] tiltY;
    public static byte[][] overlayPos;
    public static byte[][] weaponPos;
    public static byte[][] overlayPos2;
    private byte hatFrameStep = 0;
    private byte headFrameStep = 0;
    private byte weaponFrameStep = 0;
    private byte shieldFrameStep = 0;
    private byte bowFrameStep = 0;
    private static byte[][] leftOffsetX;
    private static byte[][] leftOffsetY;
    private byte backAnimFrame;
    private byte auraAnimFrame;
    private byte outfitAnimFrame;
    public static int[][] sideOffsetsA;
    public static int[][] sideOffsetsB;
    public static int[][] sideOffsetsC;
    public static int[][] sideOffsetsD;
    private byte ringFrame;
    public static byte[] ringSlots;
    private static String[] strings;

    static {
        Static.regClass(97);
        cinitclone();
    }

    public final boolean isOverCapacity() {
        if (countEntries() > 42 * GameCanvas.world.player.bagLevel) {
            return true;
        }
        return false;
    }

    public final int countEntries() {
        int listed = buffList.size() + debuffList.size();
        int activeCount = 0;
        for (int i = 1; i < statusValues.length; i++) {
            if (statusValues[i] > 0) {
                activeCount++;
            }
        }
        return listed + activeCount + pendingList.size();
    }

    public final byte getTerrainType() {
        return terrainTable[classType];
    }

    public final String getRemainingTime() {
        String remainStr = "";
        long remainTime;
        if ((remainTime = timeLimitMinutes * 60000 - (System.currentTimeMillis() - limitStart)) > 0L) {
            long hours = remainTime / 3600000L;
            long minutes = remainTime % 3600000L / 1000L / 60L;
            remainStr = new StringBuffer().append(String.valueOf(hours)).append(strings[2]).append(minutes).toString();
            if (hours == 0L && minutes == 0L) {
                remainStr = "";
            }
        }
        return remainStr;
    }

    public static int countSpecialBuffs() {
        int count = 0;
        for (int i = 0; i < buffList.size(); i++) {
            BuffEntry buff;
            if ((buff = (BuffEntry) buffList.elementAt(i)).type > 7 && buff.type < 12 || buff.type == 158
                    || buff.type == 157) {
                count++;
            }
        }
        return count;
    }

    public static int countLowBuffs() {
        int count = 0;
        for (int i = 0; i < buffList.size(); i++) {
            if (((BuffEntry) buffList.elementAt(i)).type < 5) {
                count++;
            }
        }
        return count;
    }

    public static boolean hasSpecialDebuff() {
        for (int i = 0; i < debuffList.size(); i++) {
            StoredEntry entry;
            if ((entry = (StoredEntry) debuffList.elementAt(i)).type > 7 && entry.type < 12
                    || entry.type == 66 || entry.type == 245 || entry.type == 158 || entry.type == 157) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSpecialBuff() {
        for (int i = 0; i < buffList.size(); i++) {
            BuffEntry buff;
            if ((buff = (BuffEntry) buffList.elementAt(i)).type > 7 && buff.type < 12 || buff.type == 158
                    || buff.type == 66 || buff.type == 245 || buff.type == 157
                    || buff.type >= 12 && buff.type <= 66) {
                return true;
            }
        }
        return false;
    }

    public static int indexOfItem(Vector list, Unit item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.elementAt(i) instanceof Unit && ((Unit) list.elementAt(i)).level == item.level) {
                return i;
            }
        }
        return -1;
    }

    public final void setIdle() {
        state = 3;
    }

    public ActorSprite() {
        type = 0;
        speed = (short) defaultVariant;
        height = 32;
        width = 40;
        hp = 1;
        maxHp = 1;
        facing = (byte) Entity.random.nextInt(4);
        lastSyncTime = System.currentTimeMillis();
        collidable = false;
    }

    public final String getName() {
        if (title == null) {
            return "";
        }
        return title;
    }

    public void drawHeadPreview(Graphics graphics, int left) {
        graphics.translate(-x + left + 2, -y + 20 - 10);
        if (headId != -1) {
            GameResources.getPanel(2, headId).drawFrame(graphics, x, (short) (y + (hatId != -1 ? 5 : 0)), facing,
                    frameColumn);
        }
        if (hatId != -1) {
            GameResources.getPanel(3, hatId).drawFrame(graphics, x, y, facing, frameColumn);
        }
    }

    public void moveTo(short targetX, short targetY) {
        boolean canMove;
        checkMove: {
            if (topEffects != null) {
                for (int i = 0; i < topEffects.size(); i++) {
                    if (((FloatingEffect) topEffects.elementAt(i)).kind == 1) {
                        canMove = false;
                        break checkMove;
                    }
                }
            }
            if (bottomEffects != null) {
                for (int i = 0; i < bottomEffects.size(); i++) {
                    if (((FloatingEffect) bottomEffects.elementAt(i)).kind == 1) {
                        canMove = false;
                        break checkMove;
                    }
                }
            }
            canMove = !hidden && !frozen;
        }
        if (!canMove) {
            return;
        }
        this.targetX = targetX;
        this.targetY = targetY;
        if (x == targetX && y == targetY) {
            lastIdleTime = System.currentTimeMillis();
            if (state == 2) {
                return;
            }
            if (state != 3) {
                state = 0;
                return;
            }
        } else {
            state = 1;
        }
    }

    private void updateEffects() {
        for (int i = 0; i < statusEffects.size(); i++) {
            StatusEffect effect;
            (effect = (StatusEffect) statusEffects.elementAt(i)).update();
            if (effect.finished) {
                effectIds[i] = -1;
                effectStates[i] = -1;
                statusEffects.removeElementAt(i);
            } else {
                effect.setPosition(x, effect.isRaised() ? y - 12 : (int) y);
            }
        }
    }

    public final void removeEntityById(int id) {
        for (int i = 0; i < statusEffects.size(); i++) {
            if (((StatusEffect) statusEffects.elementAt(i)).effectId == id) {
                statusEffects.removeElementAt(i);
                return;
            }
        }
    }

    public final boolean hasEntityById(int id) {
        for (int i = 0; i < statusEffects.size(); i++) {
            if (((StatusEffect) statusEffects.elementAt(i)).effectId == id) {
                return true;
            }
        }
        return false;
    }

    public final int[] getTimerInfo() {
        return new int[]{timerMinutes, 59 - (int) (System.currentTimeMillis() - timerStart) / 1000 % 60};
    }

    public final void reset() {
        hp = 0;
        dotLastTick = 0L;
        dotInterval = 0;
        dotRemaining = 36;
        state = 3;
        dotDamage = 0;
    }

    public final void tickTimers() {
        if (System.currentTimeMillis() - dotLastTick >= dotInterval * 1000 && dotInterval > 0) {
            hp -= dotDamage;
            dotRemaining -= dotInterval;
            dotLastTick = System.currentTimeMillis();
            if (dotRemaining == 0) {
                dotInterval = 0;
                dotRemaining = 36;
            }
            if (hp <= 0 && state != 3) {
                hp = 1;
                dotDamage = 0;
                dotInterval = 0;
                dotRemaining = 36;
            }
        }
    }

    public final byte getMountType() {
        if (Settings.lowDetail) {
            return -1;
        }
        return mountType;
    }

    private static SpriteSheet getCachedSprite(short id) {
        if (id == -1) {
            return null;
        }
        SpriteSheet sheet;
        if ((sheet = (SpriteSheet) spriteCache.get(String.valueOf(id))) == null) {
            sheet = new SpriteSheet(id);
            spriteCache.put(String.valueOf(id), sheet);
            sheet.lastUsed = System.currentTimeMillis();
        } else {
            sheet.lastUsed = System.currentTimeMillis();
        }
        return sheet;
    }

    public static void pruneCache() {
        Enumeration keys = spriteCache.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            SpriteSheet sheet = (SpriteSheet) spriteCache.get(key);
            if ((System.currentTimeMillis() - sheet.lastUsed) / 1000L > 200L) {
                spriteCache.remove(key);
            }
        }
    }

    public void update() {
        if (id == 32001) {
            return;
        }
        if (topEffects != null) {
            for (int i = 0; i < topEffects.size(); i++) {
                FloatingEffect effect;
                (effect = (FloatingEffect) topEffects.elementAt(i)).update();
                if (effect.isFinished()) {
                    topEffects.removeElementAt(i);
                    if (effect.value < 2000000000) {
                        GameCanvas.world.addFloatText(new StringBuffer("").append(effect.value).toString(), 0, x,
                                y + liftY - 15, 1, -2);
                    }
                }
            }
        }
        if (bottomEffects != null) {
            for (int i = 0; i < bottomEffects.size(); i++) {
                FloatingEffect effect;
                (effect = (FloatingEffect) bottomEffects.elementAt(i)).update();
                if (effect.isFinished()) {
                    bottomEffects.removeElementAt(i);
                    if (effect.value < 2000000000) {
                        GameCanvas.world.addFloatText(new StringBuffer("").append(effect.value).toString(), 0, x,
                                y + liftY - 15, 1, -2);
                    }
                }
            }
        }
        if (!hidden) {
            if (overheadEffect != null) {
                overheadEffect.update();
            }
            if (groundEffect != null) {
                groundEffect.update();
            }
            if (frozen && System.currentTimeMillis() > frozenUntil) {
                frozen = false;
            }
            if (System.currentTimeMillis() - lastSyncTime > 10000L) {
                // 0: body parts missing, 1: complete, 2: head missing
                int syncMode;
                if (legId != -1 && bodyId != -1) {
                    if (headId == -1) {
                        syncMode = 2;
                    } else {
                        syncMode = 1;
                    }
                } else {
                    syncMode = 0;
                }
                if (syncMode != 1) {
                    if (id != GameCanvas.world.player.id) {
                        if (GameSession.inspectMode == 1) {
                            Connection.getInstance().requestInfo(id);
                            StringBuffer buffer = new StringBuffer(String.valueOf(syncMode));
                            buffer.append(strings[0]).append(getName()).append(strings[5]).append(id);
                        }
                    } else {
                        Connection network = Connection.getInstance();
                        DataReader message = Connection.createPacket((byte) 88);
                        try {
                            network.sender.send(message);
                        } catch (Exception e) {}
                        message.release();
                    }
                    lastSyncTime = System.currentTimeMillis();
                }
            }
            tickTimers();
            if (timerMinutes >= 0) {
                timerMinutes = timerTotal - (int) (System.currentTimeMillis() - timerStart) / 60000;
            }
            if (skipTicks > 0) {
                skipTicks--;
                return;
            }
            boolean returnDue = false;
            if (id == GameCanvas.world.player.id) {
                if (GameSession.autoReturn && GameSession.returnMode == 1 && System.currentTimeMillis() - nextReturnCheck >= 0L) {
                    nextReturnCheck = System.currentTimeMillis() + 30000L;
                    returnDue = true;
                }
                if (returnDue && GameCanvas.world.player.path == null && GameSession.combatLock <= 0
                        && (Math.abs(x - homeX) > 120 || Math.abs(y - homeY) > 120)) {
                    GameCanvas.world.setMoveTarget(homeX, homeY);
                }
            }
        }
        super.update();
        if (reviveDelay > 0) {
            reviveDelay--;
            if (reviveDelay == 0) {
                if (maxHp < 0) {
                    maxHp = 0;
                }
                hp = maxHp;
            }
        }
        if (state != 3 && maxHp <= 0 && level != 0) {
            state = 3;
            animFrame = 0;
            EffectRenderer.spawnBurst(x, y, 18);
        }
        if (tempEffectActive) {
            if (tempEffect != null) {
                tempEffect.update();
            }
            if (System.currentTimeMillis() / 1000L - tempEffectExpire > 0L) {
                tempEffect = null;
            }
            if (disguise != null) {
                disguise.update();
                disguise.direction = facing;
                disguise.state = state;
            }
        }
        switch (state) {
            case 0:
                if (type == 0 && System.currentTimeMillis() - lastIdleTime > 300000L && GameCanvas.world.player != null
                        && id != GameCanvas.world.player.id) {
                    this.expired = true;
                }
                if (id == GameCanvas.world.player.id && GameSession.autoReturnDefault) {
                    GameSession.autoReturn = GameSession.autoReturnDefault;
                }
                animFrame++;
                if (getMountType() != -1 && mountPose != 0) {
                    if (animFrame >= (level >= 0 ? moveFrames.length : attackFrames.length)) {
                        animFrame = 0;
                    }
                    if (getMountType() != -1 && ImageCache.mountImages != null) {
                        if (animFrame % 3 == 0) {
                            mountFrame = (mountFrame + 1) % (mountPose == 1 ? 4 : 3);
                        }
                    } else {
                        frameColumn = attackFrames[animFrame];
                    }
                } else {
                    if (animFrame >= idleFrames.length) {
                        animFrame = 0;
                    }
                    frameColumn = idleFrames[animFrame];
                    poseFrame = (short) frameColumn;
                    mountFrame = 0;
                }
                if (frameColumn > 3) {
                    frameColumn = 0;
                }
                mountColumn = frameColumn;
                break;
            case 1:
                {
                    animFrame++;
                    if (animFrame >= (getMountType() >= 0 ? moveFrames.length : attackFrames.length)) {
                        animFrame = 0;
                    }
                    if (getMountType() != -1 && ImageCache.mountImages != null) {
                        if (animFrame % 3 == 0) {
                            mountFrame = (mountFrame + 1) % (mountPose == 1 ? 4 : 3);
                        }
                    } else {
                        frameColumn = attackFrames[animFrame];
                    }
                    boolean finishX = false;
                    boolean finishY = false;
                    int diffX = GameSession.absolute(x - targetX);
                    int diffY = GameSession.absolute(y - targetY);
                    // walk faster the farther the target is
                    int moveAmount = speed;
                    if (diffX <= 100 && diffY <= 100) {
                        if (diffX <= 70 && diffY <= 70) {
                            if (diffX <= 50 && diffY <= 50) {
                                if (diffX > 30 || diffY > 30) {
                                    moveAmount = speed + 1;
                                }
                            } else {
                                moveAmount = speed + 2;
                            }
                        } else {
                            moveAmount = speed + 3;
                        }
                    } else {
                        moveAmount = speed + 4;
                    }
                    if (diffX < moveAmount) {
                        x = targetX;
                        finishX = true;
                    }
                    if (diffY < moveAmount) {
                        y = targetY;
                        finishY = true;
                    }
                    if (finishX && finishY) {
                        animFrame = 0;
                        state = 0;
                        arrived = true;
                        lastIdleTime = System.currentTimeMillis();
                        break;
                    }
                    if (x < targetX) {
                        x += (short) moveAmount;
                        facing = 3;
                    } else if (x > targetX) {
                        x -= (short) moveAmount;
                        facing = 2;
                    } else if (y > targetY) {
                        y -= (short) moveAmount;
                        facing = 1;
                    } else if (y < targetY) {
                        y += (short) moveAmount;
                        facing = 0;
                    }
                    if (frameColumn > 3) {
                        frameColumn = 0;
                    }
                    poseFrame = (short) frameColumn;
                    if (id == GameCanvas.world.player.id) {
                        GameSession.autoReturn = false;
                    }
                    if (mountId != -1) {
                        poseCycleIndex++;
                        if (poseCycleIndex > poseCycle.length - 1) {
                            poseCycleIndex = 0;
                        }
                        mountColumn = poseCycle[poseCycleIndex];
                    }
                    break;
                }
            case 2:
                if (currentAction != null) {
                    currentAction.step(this);
                }
                break;
            case 3:
                if (hp > 0 && maxHp > 0) {
                    state = 0;
                }
                animFrame++;
                if (animFrame == 40 && id == GameCanvas.world.player.id) {
                    if (GameCanvas.activeDialog == GameCanvas.dialogBox) {
                        GameCanvas.closeDialog();
                    }
                    timerMinutes = -1;
                    overheadEffect = null;
                }
                tempEffectActive = false;
                disguise = null;
                break;
            case 4:
                if (casting) {
                    long sinceTick;
                    if ((sinceTick = System.currentTimeMillis() - lastTickTime) > 200L) {
                        clearEffects();
                        Connection.getInstance().finishCast();
                        casting = false;
                    }
                    castProgress = (int) (sinceTick / 1000L);
                    castProgress = (castProgress << 5) / 10;
                    if (castProgress > 32) {
                        castProgress = 32;
                    }
                }
                break;
            default:
                break;
        }
        SpriteSheet mountSheet;
        if (GameCanvas.frameCount % 5 == 0 && mountId != -1 && (mountSheet = getCachedSprite(mountId)) != null) {
            int frameSets;
            if ((frameSets = mountSheet.frames.size() / 21) == 0) {
                frameSets = 1;
            }
            mountFrameSet = (byte) ((mountFrameSet + 1) % frameSets);
        }
        updateEffects();
        super.update();
    }

    private boolean isDisguised() {
        if (disguise != null && Disguise.templates[disguise.templateIndex] != null) {
            return true;
        }
        return false;
    }

    public final void clearEffects() {
        statusEffects.removeAllElements();
        for (int i = 0; i < effectIds.length; i++) {
            effectIds[i] = -1;
            effectStates[i] = 0;
            effectParams[i] = 0;
        }
    }

    private void drawStatusEffects(Graphics graphics) {
        for (int i = 0; i < statusEffects.size(); i++) {
            ((StatusEffect) statusEffects.elementAt(i)).paint(graphics);
        }
    }

    private int getLayerId(int layer) {
        short partId = -1;
        if (!isDisguised()) {
            if (layer == 1) {
                if (bodyId != -1) {
                    partId = bodyId;
                    if (costumeIds[2] != -1) {
                        partId = costumeIds[2];
                    }
                }
            } else if (layer == 0) {
                byte rideType = getMountType();
                if (legId != -1 && rideType == -1) {
                    partId = legId;
                    if (costumeIds[3] != -1) {
                        partId = costumeIds[3];
                    }
                }
            } else if (layer == 2) {
                if (headId != -1) {
                    partId = headId;
                    if (costumeIds[0] != -1) {
                        partId = costumeIds[0];
                    }
                }
            } else if (layer == 3) {
                if (costumeIds[1] != -1) {
                    hatId = costumeIds[1];
                }
                if (hatId != -1) {
                    partId = hatId;
                    if (costumeIds[1] != -1) {
                        partId = costumeIds[1];
                    }
                }
            } else if (layer == 4 && backId >= 0) {
                partId = backId;
            }
        }
        return partId;
    }

    private int getLayerOffsetY(int layer, int dir, int pose) {
        if (mountId != -1) {
            return getWeaponTop();
        }
        byte rideType = getMountType();
        int base = 0;
        int shift = 0;
        switch (layer) {
            case 0:
                return bodyOffset + liftY;
            case 1:
                if (rideType < 0) {
                    return bodyOffset + liftY;
                }
                if (pose == 0) {
                    base = bodyOffset;
                    shift = heightTable[rideType][dir] + bobTable[rideType][dir][mountFrame];
                    break;
                }
                if (dir < 2) {
                    base = bodyOffset;
                    shift = heightTable[rideType][dir] - (dir == 1 ? 5 : 0) + bobTable[rideType][dir][mountFrame];
                    break;
                }
                base = bodyOffset;
                shift = heightTable[rideType][dir] + bobTable[rideType][dir][mountFrame];
                break;
            case 2:
                return bodyOffset + (rideType != -1 ? heightTable[rideType][dir] - (dir == 1 && mountPose == 1 ? 5 : 0)
                        + bobTable[rideType][dir][mountFrame] : 0) + liftY;
            case 3:
                return bodyOffset + (rideType != -1 ? heightTable[rideType][dir] + bobTable[rideType][dir][mountFrame] : 0)
                        - (dir == 1 && mountPose == 1 ? 5 : 0) + liftY;
            case 4:
                base = bodyOffset;
                shift = rideType != -1 ? heightTable[rideType][dir] + bobTable[rideType][dir][mountFrame] : 0;
                break;
            default:
                break;
        }
        return base + shift + liftY;
    }

    private int getTiltX() {
        if (mountStyle != -1) {
            return tiltX[mountStyle][facing];
        }
        return 0;
    }

    private int getLayerOffsetX(int layer, int dir) {
        if (mountId != -1) {
            return getTiltX();
        }
        byte rideType = getMountType();
        switch (layer) {
            case 0:
                return 0;
            case 1:
                if (rideType >= 0 && dir > 1) {
                    return shiftTable[rideType][dir][mountFrame];
                }
                return 0;
            case 2:
                if (rideType != -1) {
                    return shiftTable[rideType][dir][mountFrame];
                }
                return 0;
            case 3:
                if (rideType != -1) {
                    return shiftTable[rideType][dir][mountFrame];
                }
                return 0;
            case 4:
                return rideType != -1 ? shiftTable[rideType][dir][mountFrame] : (byte) 0;
            default:
                return 0;
        }
    }

    private int getFrameIndex() {
        if (facing == 0) {
            return mountColumn + mountFrameSet * 21;
        }
        if (facing == 1) {
            return mountColumn + 7 + mountFrameSet * 21;
        }
        return mountColumn + 14 + mountFrameSet * 21;
    }

    public void paint(Graphics graphics) {
        layerIds[2] = headId;
        if (x >= GameSession.cameraX && x <= GameSession.cameraX + GameCanvas.screenWidth && y >= GameSession.cameraY
                && y <= GameSession.cameraY + GameCanvas.screenHeight + 30) {
            boolean riding = false;
            if (mountId >= 0 || mountType != -1) {
                riding = true;
            }
            try {
                if (!hidden) {
                    byte rideType = getMountType();
                    if (ImageCache.mountImages == null) {
                        rideType = -1;
                    }
                    if (groundEffect != null) {
                        groundEffect.x = x;
                        groundEffect.y = y;
                        if (!isDisguised() && rideType != -1) {
                            groundEffect.x += shadowOffset[rideType][facing];
                            groundEffect.y -= mountPose == 0 ? 3 : -6;
                        }
                        groundEffect.paint(graphics);
                    }
                    if (state == 3) {
                        graphics.drawImage(GameResources.graveImage, x - 10, y - 27 + liftY, 0);
                        if (GameCanvas.frameCount % 20 != 17 && GameCanvas.frameCount % 20 != 13) {
                            graphics.drawImage(GameResources.graveGlowImage, x - 4, y - 19 + liftY, 0);
                        }
                        return;
                    }
                    paintBase(graphics, x, y - (mountPose == 0 ? 0 : 6) + getWeaponTop(), riding);
                    drawRings(graphics, 0);
                    short bobY = 0;
                    byte bobShift = 0;
                    if (!isDisguised() && rideType != -1) {
                        bodyOffset = 0;
                        if (mountPose == 1) {
                            bobY = (short) (new byte[]{})[mountFrame];
                            bobShift = (new byte[]{})[mountFrame];
                        }
                    }
                    short dir;
                    int frontFacing = (dir = facing) == 1 && frameColumn >= 4 ? 0 : 1;
                    byte[] layers = layerOrder[frontFacing == 0 ? 1 : 0][dir];
                    if (!isDisguised() && canDraw()) {
                        for (int idx = 0; idx < layers.length; idx++) {
                            if (getLayerId(layers[idx]) >= 0 || layers[idx] == 4 && shieldSpriteId != -1
                                    || layers[idx] == 5 && layerIds[layers[idx]] >= 0 || bowSpriteId != -1) {
                                if (layers[idx] == 5) {
                                    drawWeapon(graphics, bobShift);
                                } else {
                                    if (layers[idx] == 0 && bottomEffects != null) {
                                        for (int i2 = 0; i2 < bottomEffects.size(); i2++) {
                                            ((FloatingEffect) bottomEffects.elementAt(i2)).paint(graphics, x, y);
                                        }
                                    }
                                    if (layers[idx] != 0 || mountId == -1) {
                                        if (layers[idx] == 2 && hatSpriteId != -1) {
                                            short shiftY = bobY;
                                            SpriteSheet sheet;
                                            if ((sheet = getCachedSprite(hatSpriteId)) != null && GameCanvas.frameCount % 6 == 0) {
                                                int frameSets;
                                                if ((frameSets = sheet.frames.size() / 18) == 0) {
                                                    frameSets = 1;
                                                }
                                                hatFrameStep = (byte) ((hatFrameStep + 1) % frameSets);
                                            }
                                            if (sheet != null) {
                                                sheet.drawBack(graphics, x + (mountId != -1 ? 0 : getLayerOffsetX(2, facing)) + getTiltX(),
                                                        y + (mountId != -1 ? 0 : getLayerOffsetY(2, facing, mountPose)) + getWeaponTop() + shiftY,
                                                        getHatFrame(), facing == 3 ? 2 : 0);
                                                sheet.drawFront(graphics, x + (mountId != -1 ? 0 : getLayerOffsetX(2, facing)) + getTiltX(),
                                                        y + (mountId != -1 ? 0 : getLayerOffsetY(2, facing, mountPose)) + getWeaponTop() + shiftY,
                                                        getHatFrame(), facing == 3 ? 2 : 0);
                                            }
                                        } else if (layers[idx] == 0 && weaponSpriteId != -1) {
                                            byte shiftY = bobShift;
                                            SpriteSheet sheet;
                                            if ((sheet = getCachedSprite(weaponSpriteId)) != null && GameCanvas.frameCount % 6 == 0) {
                                                int frameSets;
                                                if ((frameSets = sheet.frames.size() / 18) == 0) {
                                                    frameSets = 1;
                                                }
                                                weaponFrameStep = (byte) ((weaponFrameStep + 1) % frameSets);
                                            }
                                            if (sheet != null) {
                                                sheet.drawBack(graphics, x + (mountId != -1 ? 0 : getLayerOffsetX(0, facing)) + getTiltX(),
                                                        y + (mountId != -1 ? 0 : getLayerOffsetY(0, facing, mountPose)) + getWeaponTop() + shiftY,
                                                        getWeaponFrame(), facing == 3 ? 2 : 0);
                                                sheet.drawFront(graphics, x + (mountId != -1 ? 0 : getLayerOffsetX(0, facing)) + getTiltX(),
                                                        y + (mountId != -1 ? 0 : getLayerOffsetY(0, facing, mountPose)) + getWeaponTop() + shiftY,
                                                        getWeaponFrame(), facing == 3 ? 2 : 0);
                                            }
                                        } else if (layers[idx] == 4 && shieldSpriteId != -1) {
                                            byte shiftY = bobShift;
                                            SpriteSheet sheet;
                                            if ((sheet = getCachedSprite(shieldSpriteId)) != null && GameCanvas.frameCount % 10 == 0) {
                                                int frameSets;
                                                if ((frameSets = sheet.frames.size() / 18) == 0) {
                                                    frameSets = 1;
                                                }
                                                shieldFrameStep = (byte) ((shieldFrameStep + 1) % frameSets);
                                            }
                                            if (sheet != null) {
                                                sheet.drawBack(graphics, x + (mountId != -1 ? 0 : getLayerOffsetX(4, facing)) + getTiltX(),
                                                        y + (mountId != -1 ? 0 : getLayerOffsetY(4, facing, mountPose)) + getWeaponTop() + shiftY,
                                                        getShieldFrame(), facing == 3 ? 2 : 0);
                                                sheet.drawFront(graphics, x + (mountId != -1 ? 0 : getLayerOffsetX(4, facing)) + getTiltX(),
                                                        y + (mountId != -1 ? 0 : getLayerOffsetY(4, facing, mountPose)) + getWeaponTop() + shiftY,
                                                        getShieldFrame(), facing == 3 ? 2 : 0);
                                            }
                                        } else if (layers[idx] == 1) {
                                            SpriteSheet sheet;
                                            if ((sheet = getCachedSprite(mountId)) != null) {
                                                if (facing == 2 || facing == 3 || facing == 0) {
                                                    if (headSpriteId == -1) {
                                                        GameResources.getPanel(layers[idx], getLayerId(layers[idx]))
                                                                .drawFrame(graphics, x + getLayerOffsetX(layers[idx], facing),
                                                                bobY + y + getLayerOffsetY(layers[idx], facing, mountPose), facing, frameColumn);
                                                    } else {
                                                        drawHeadSprite(graphics, bobShift);
                                                    }
                                                }
                                                sheet.drawBack(graphics, x, y, getFrameIndex(), facing == 3 ? 2 : 0);
                                                sheet.drawFront(graphics, x, y, getFrameIndex(), facing == 3 ? 2 : 0);
                                                if (facing == 1) {
                                                    if (headSpriteId == -1) {
                                                        GameResources.getPanel(layers[idx], getLayerId(layers[idx]))
                                                                .drawFrame(graphics, x + getLayerOffsetX(layers[idx], facing),
                                                                bobY + y + getLayerOffsetY(layers[idx], facing, mountPose), facing, frameColumn);
                                                    } else {
                                                        drawHeadSprite(graphics, bobShift);
                                                    }
                                                }
                                            }
                                            if (rideType >= 0) {
                                                if (facing < 2 && mountPose == 0) {
                                                    if (headSpriteId == -1) {
                                                        GameResources.getPanel(layers[idx], getLayerId(layers[idx]))
                                                                .drawFrame(graphics, x + getLayerOffsetX(layers[idx], facing),
                                                                bobY + y + getLayerOffsetY(layers[idx], facing, mountPose), facing, frameColumn);
                                                    } else {
                                                        drawHeadSprite(graphics, bobShift);
                                                    }
                                                }
                                                graphics.drawImage(GameResources.shadowImage, x + shadowOffset[rideType][facing],
                                                        y - (mountPose == 0 ? 3 : -6), 3);
                                                if (bottomEffects != null) {
                                                    for (int i2 = 0; i2 < bottomEffects.size(); i2++) {
                                                        ((FloatingEffect) bottomEffects.elementAt(i2)).paint(graphics, x, y);
                                                    }
                                                }
                                                if (ImageCache.mountImages.size() > 0) {
                                                    graphics.drawRegion((Image) ImageCache.mountImages.elementAt(mountImageIndex),
                                                            clipX[rideType][facing][mountFrame], 0,
                                                            clipWidth[rideType][facing][mountFrame], clipHeight[rideType], 0,
                                                            x + offsetX[rideType][facing], y + offsetY[rideType][facing] + liftY, 33);
                                                }
                                                if (facing > 1 && mountPose == 0) {
                                                    graphics.drawImage(GameResources.sideImages[facing - 2],
                                                            x - (facing == 2 ? -2 : 1) + shiftTable[rideType][facing][mountFrame],
                                                            y - 10 + bobTable[rideType][facing][mountFrame] + liftY, 3);
                                                }
                                                if (facing > 1 && mountPose == 0 || mountPose == 1) {
                                                    if (headSpriteId == -1) {
                                                        GameResources.getPanel(layers[idx], getLayerId(layers[idx]))
                                                                .drawFrame(graphics, x + getLayerOffsetX(layers[idx], facing),
                                                                bobY + y + getLayerOffsetY(layers[idx], facing, mountPose), facing, frameColumn);
                                                    } else {
                                                        drawHeadSprite(graphics, bobShift);
                                                    }
                                                }
                                            } else if (mountId == -1) {
                                                if (headSpriteId == -1) {
                                                    GameResources.getPanel(layers[idx], getLayerId(layers[idx]))
                                                            .drawFrame(graphics, x + getLayerOffsetX(layers[idx], facing),
                                                            bobY + y + getLayerOffsetY(layers[idx], facing, mountPose), facing, frameColumn);
                                                } else {
                                                    drawHeadSprite(graphics, bobShift);
                                                }
                                            }
                                        } else {
                                            boolean visible = true;
                                            if (layers[idx] == 3) {
                                                visible = showShield;
                                            }
                                            if (visible) {
                                                GameResources.getPanel(layers[idx], getLayerId(layers[idx]))
                                                        .drawFrame(graphics, x + getLayerOffsetX(layers[idx], facing),
                                                        bobY + y + getLayerOffsetY(layers[idx], facing, mountPose), facing, frameColumn);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (isDisguised() && disguise != null) {
                        disguise.paint(graphics, x, y + bodyOffset + liftY);
                        graphics.drawImage(GameResources.shadowImage, x, y - 2, 3);
                    }
                    if (tempEffectActive && tempEffect != null) {
                        tempEffect.x = x;
                        tempEffect.y = y;
                        tempEffect.paint(graphics);
                    }
                    if (casting) {
                        graphics.setColor(0);
                        graphics.fillRect(x - 16, y - 46, 32, 4);
                        graphics.setColor(1165236);
                        graphics.fillRect(x - 16, y - 46, castProgress, 4);
                        graphics.setColor(3363085);
                        graphics.drawRect(x - 16, y - 46, 32, 4);
                    }
                    drawStatusEffects(graphics);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.paint(graphics);
            if (overheadEffect != null && !hidden) {
                overheadEffect.paint(graphics);
            }
            Image image;
            if (hasSprite() && !(image = GameResources.getIcon((int) spriteId)).equals(GameResources.emptyIcon)) {
                graphics.drawImage(image, x, y - this.height - 5, 33);
            }
            if (topEffects != null) {
                for (int i = 0; i < topEffects.size(); i++) {
                    ((FloatingEffect) topEffects.elementAt(i)).paint(graphics, x, y);
                }
            }
            paintLabel(graphics, x, y - (mountPose == 0 ? 0 : 6) + getWeaponTop(), riding);
            drawRings(graphics, 1);
            return;
        }
    }

    public final void paintSimple(Graphics graphics) {
        if (!hidden) {
            byte rideType = getMountType();
            if (ImageCache.mountImages == null) {
                rideType = -1;
            }
            if (groundEffect != null) {
                groundEffect.x = x;
                groundEffect.y = y;
                if (!isDisguised() && rideType != -1) {
                    groundEffect.x += shadowOffset[rideType][facing];
                    groundEffect.y -= mountPose == 0 ? 3 : -6;
                }
                groundEffect.paint(graphics);
            }
            if (state == 3) {
                graphics.drawImage(GameResources.graveImage, x - 10, y - 27 + liftY, 0);
                if (GameCanvas.frameCount % 20 != 17 && GameCanvas.frameCount % 20 != 13) {
                    graphics.drawImage(GameResources.graveGlowImage, x - 4, y - 19 + liftY, 0);
                }
                return;
            }
            int weaponBehind = facing != 0 && facing != 2 && facing != 3 || frameColumn >= 4 ? 0 : 1;
            short bobY = 0;
            byte bobShift = 0;
            if (!isDisguised() && rideType != -1) {
                bodyOffset = 0;
                if (mountPose == 1) {
                    bobY = (short) (new byte[]{})[mountFrame];
                    bobShift = (new byte[]{})[mountFrame];
                }
            }
            if (!isDisguised() && weaponBehind != 0) {
                drawWeapon(graphics, bobShift);
            }
            if (!isDisguised() && this.legId != -1 && rideType == -1) {
                short legId = this.legId;
                if (costumeIds[3] != -1) {
                    legId = costumeIds[3];
                }
                GameResources.getPanel(0, legId).drawFrame(graphics, x, y + bodyOffset + liftY, facing, frameColumn);
            }
            if (!isDisguised() && this.bodyId != -1) {
                short bodyId = this.bodyId;
                if (costumeIds[2] != -1) {
                    bodyId = costumeIds[2];
                }
                if (rideType != -1) {
                    if (facing < 2 && mountPose == 0) {
                        GameResources.getPanel(1, bodyId).drawFrame(graphics, x,
                                bobY + y + bodyOffset + (heightTable[rideType][facing] + bobTable[rideType][facing][mountFrame]) + liftY,
                                facing, frameColumn);
                    }
                    graphics.drawImage(GameResources.shadowImage, x + shadowOffset[rideType][facing],
                            y - (mountPose == 0 ? 3 : -6), 3);
                    if (ImageCache.mountImages.size() > 0) {
                        graphics.drawRegion((Image) ImageCache.mountImages.elementAt(mountImageIndex),
                                clipX[rideType][facing][mountFrame], 0, clipWidth[rideType][facing][mountFrame],
                                clipHeight[rideType], 0, x + offsetX[rideType][facing],
                                y + offsetY[rideType][facing] + liftY, 33);
                    }
                    if (facing > 1 && mountPose == 0) {
                        graphics.drawImage(GameResources.sideImages[facing - 2],
                                x - (facing == 2 ? -2 : 1) + shiftTable[rideType][facing][mountFrame],
                                y - 10 + bobTable[rideType][facing][mountFrame] + liftY, 3);
                    }
                    if (facing > 1 && mountPose == 0) {
                        GameResources.getPanel(1, bodyId).drawFrame(graphics, x + shiftTable[rideType][facing][mountFrame],
                                bobY + y + bodyOffset + (heightTable[rideType][facing] + bobTable[rideType][facing][mountFrame]) + liftY,
                                facing, frameColumn);
                    } else if (mountPose == 1) {
                        if (facing < 2) {
                            GameResources.getPanel(1, bodyId).drawFrame(graphics, x,
                                    bobY + y + bodyOffset + (heightTable[rideType][facing] - (facing == 1 && mountPose == 1 ? 5 : 0)
                                    + bobTable[rideType][facing][mountFrame]) + liftY,
                                    facing, frameColumn);
                        } else {
                            GameResources.getPanel(1, bodyId).drawFrame(graphics, x + shiftTable[rideType][facing][mountFrame],
                                    bobY + y + bodyOffset + (heightTable[rideType][facing] + bobTable[rideType][facing][mountFrame]) + liftY,
                                    facing, frameColumn);
                        }
                    }
                } else if (!isDisguised()) {
                    GameResources.getPanel(1, bodyId).drawFrame(graphics, x, bobY + y + bodyOffset + liftY, facing, frameColumn);
                }
            }
            if (!isDisguised() && this.headId != -1) {
                short headId = this.headId;
                if (costumeIds[0] != -1) {
                    headId = costumeIds[0];
                }
                GameResources.getPanel(2, headId).drawFrame(graphics,
                        x + (rideType != -1 ? shiftTable[rideType][facing][mountFrame] : (byte) 0),
                        bobY + y + bodyOffset + (rideType != -1 ? heightTable[rideType][facing]
                        - (facing == 1 && mountPose == 1 ? 5 : 0) + bobTable[rideType][facing][mountFrame] : 0) + liftY,
                        facing, frameColumn);
            }
            if (!isDisguised()) {
                if (costumeIds[1] != -1) {
                    this.hatId = costumeIds[1];
                }
                if (this.hatId != -1) {
                    short hatId = this.hatId;
                    if (costumeIds[1] != -1) {
                        hatId = costumeIds[1];
                    }
                    if (costumeIds[0] == 26 && costumeIds[1] == 50 || costumeIds[0] != 26) {
                        GameResources.getPanel(3, hatId).drawFrame(graphics,
                                x + (rideType != -1 ? shiftTable[rideType][facing][mountFrame] : (byte) 0),
                                bobY + y + bodyOffset + (rideType != -1 ? heightTable[rideType][facing]
                                + bobTable[rideType][facing][mountFrame] : 0) + liftY,
                                facing, frameColumn);
                    }
                }
            }
            if (!isDisguised() && weaponBehind == 0) {
                drawWeapon(graphics, bobShift);
            }
            if (isDisguised() && disguise != null) {
                disguise.paint(graphics, x, y + bodyOffset + liftY);
                graphics.drawImage(GameResources.shadowImage, x, y - 2, 3);
            }
            if (tempEffectActive && tempEffect != null) {
                tempEffect.x = x;
                tempEffect.y = y;
                tempEffect.paint(graphics);
            }
            if (casting) {
                graphics.setColor(0);
                graphics.fillRect(x - 16, y - 46, 32, 4);
                graphics.setColor(1165236);
                graphics.fillRect(x - 16, y - 46, castProgress, 4);
                graphics.setColor(3363085);
                graphics.drawRect(x - 16, y - 46, 32, 4);
            }
            drawStatusEffects(graphics);
        }
        super.paint(graphics);
        if (overheadEffect != null && !hidden) {
            overheadEffect.paint(graphics);
        }
    }

    public final void drawEffects(Graphics graphics) {
        if (Settings.lowDetail) {
            return;
        }
        if (title != null && GameCanvas.world.hudMode != 2) {
            int raise = -(getMountType() != -1 && ImageCache.mountImages != null ? 10 : 2);
            int nameShift = 0;
            if (mountId != -1) {
                raise = tiltY[0][facing];
            }
            if (emblemId != -1) {
                nameShift = 8;
                AnimImage emblem = ImageCache.get((short) (emblemId + 1000));
                int emblemWidth = 0;
                if (emblem != null) {
                    if (!emblem.pending) {
                        graphics.drawImage(emblem.image, x - titleWidth / 2 - 6, y - this.height - 6 + raise, 3);
                        emblemWidth = emblem.image.getWidth();
                    }
                    if (alignment >= 0 && alignment < 3) {
                        int[][] colors = {};
                        GameResources.drawBorderProgress(graphics, x - titleWidth / 2 - emblemWidth / 2 - 8,
                                y - this.height - 6 + raise - emblemWidth / 2 - 1, emblemWidth + 2, emblemWidth + 2,
                                pulseCounter, colors[alignment][0], colors[alignment][1]);
                        if ((pulseCounter += 3) > 46) {
                            pulseCounter = 0;
                        }
                    }
                } else if (alignment >= 0 && alignment < 3) {
                    int[][] colors = {};
                    GameResources.drawBorderProgress(graphics, x - titleWidth / 2 - 8, y - this.height - 6 + raise - 1, 10, 10,
                            pulseCounter, colors[alignment][0], colors[alignment][1]);
                    if ((pulseCounter += 3) > 46) {
                        pulseCounter = 0;
                    }
                }
            }
            if (team >= 0 && spriteId == -1 && (team != homeTeamId || id == GameCanvas.world.player.id)
                    && (team != homeTeamId || id == GameCanvas.world.player.id)) {
                graphics.drawRegion(GameResources.teamIcons, 0, team * 11, 11, 11, 0, x + titleWidth / 2 + 9,
                        y - this.height - 12 + raise, 20);
            }
            if (id != GameCanvas.world.player.id && team != GameCanvas.world.player.team && spriteId == -1) {
                Fonts.fonts[4].drawString(graphics, title, x + nameShift, y - 43 + raise - titleLift, 2);
            } else {
                Fonts.fonts[0].drawString(graphics, title, x + nameShift, y - 40 + raise - titleLift, 2);
            }
            int badgeShift = 0;
            int iconShift = 0;
            if (showBadge) {
                iconShift = 5;
            }
            if (statusIcon > 0) {
                badgeShift = -5;
                graphics.drawRegion(iconSheet, 0, (statusIcon - 14) * 10, 11, 10, 0, x + iconShift, y - 41 + raise, 33);
            } else if (markCount > 0 || marked) {
                badgeShift = -5;
                graphics.drawRegion(iconSheet, 0, 50, 11, 10, 0, x + iconShift, y - 41 + raise, 33);
            }
            if (showBadge) {
                GameResources.badgeAnim.drawFrame(badgeTick / 5, x + badgeShift, y - 41 + raise - 2, 0, 33, graphics);
            }
            badgeTick++;
            if (badgeTick >= 10) {
                badgeTick = 0;
            }
        }
        super.drawEffects(graphics);
    }

    private int getWeaponTop() {
        if (mountStyle != -1) {
            return tiltY[mountStyle][facing];
        }
        return 0;
    }

    private int getHeadFrame() {
        if (facing == 0) {
            return frameColumn + headFrameStep * 18;
        }
        if (facing == 1) {
            return facing * 6 + frameColumn + headFrameStep * 18;
        }
        return frameColumn + 12 + headFrameStep * 18;
    }

    private int getWeaponFrame() {
        if (facing == 0) {
            return frameColumn + weaponFrameStep * 18;
        }
        if (facing == 1) {
            return facing * 6 + frameColumn + weaponFrameStep * 18;
        }
        return frameColumn + 12 + weaponFrameStep * 18;
    }

    private int getShieldFrame() {
        if (facing == 0) {
            return frameColumn + shieldFrameStep * 18;
        }
        if (facing == 1) {
            return facing * 6 + frameColumn + shieldFrameStep * 18;
        }
        return frameColumn + 12 + shieldFrameStep * 18;
    }

    private int getHatFrame() {
        if (facing == 0) {
            return frameColumn + hatFrameStep * 18;
        }
        if (facing == 1) {
            return facing * 6 + frameColumn + hatFrameStep * 18;
        }
        return frameColumn + 12 + hatFrameStep * 18;
    }

    private int getBowFrame() {
        if (facing == 0) {
            return frameColumn + bowFrameStep * 18;
        }
        if (facing == 1) {
            return facing * 6 + frameColumn + bowFrameStep * 18;
        }
        return frameColumn + 12 + bowFrameStep * 18;
    }

    private void drawHeadSprite(Graphics graphics, int shiftY) {
        SpriteSheet sheet;
        if ((sheet = getCachedSprite(headSpriteId)) != null && GameCanvas.frameCount % 6 == 0) {
            int frameSets;
            if ((frameSets = sheet.frames.size() / 18) == 0) {
                frameSets = 1;
            }
            headFrameStep = (byte) ((headFrameStep + 1) % frameSets);
        }
        if (sheet != null) {
            sheet.drawBack(graphics, x + (mountId != -1 ? 0 : getLayerOffsetX(1, facing)) + getTiltX(),
                    y + (mountId != -1 ? 0 : getLayerOffsetY(1, facing, mountPose)) + getWeaponTop() + shiftY,
                    getHeadFrame(), facing == 3 ? 2 : 0);
            sheet.drawFront(graphics, x + (mountId != -1 ? 0 : getLayerOffsetX(1, facing)) + getTiltX(),
                    y + (mountId != -1 ? 0 : getLayerOffsetY(1, facing, mountPose)) + getWeaponTop() + shiftY,
                    getHeadFrame(), facing == 3 ? 2 : 0);
        }
    }

    private void drawWeapon(Graphics graphics, int shiftY) {
        if (bowSpriteId != -1) {
            int bowShift = shiftY;
            byte rideType = getMountType();
            if (ImageCache.mountImages == null) {
                rideType = -1;
            }
            SpriteSheet sheet;
            if ((sheet = getCachedSprite(bowSpriteId)) != null && GameCanvas.frameCount % 5 == 0) {
                int frameSets;
                if ((frameSets = sheet.frames.size() / 18) == 0) {
                    frameSets = 1;
                }
                bowFrameStep = (byte) ((bowFrameStep + 1) % frameSets);
            }
            if (sheet != null) {
                sheet.drawBack(graphics, x + (rideType != -1 ? shiftTable[rideType][facing][mountFrame] : (byte) 0) + getTiltX(),
                        y + (rideType != -1 ? heightTable[rideType][facing] : (byte) 0) + getWeaponTop() + bowShift,
                        getBowFrame(), facing == 3 ? 2 : 0);
                sheet.drawFront(graphics, x + (rideType != -1 ? shiftTable[rideType][facing][mountFrame] : (byte) 0) + getTiltX(),
                        y + (rideType != -1 ? heightTable[rideType][facing] : (byte) 0) + getWeaponTop() + bowShift,
                        getBowFrame(), facing == 3 ? 2 : 0);
            }
            return;
        }
        int weaponSlot;
        if ((weaponSlot = weaponType - 3) >= 0 && weaponSlot < 5) {
            byte rideType = getMountType();
            if (ImageCache.mountImages == null) {
                rideType = -1;
            }
            byte classType = this.classType;
            byte weaponGrade = this.weaponGrade;
            if (this.costumeIds[4] >= 0) {
                weaponSlot = 1;
                weaponGrade = 0;
                classType = 1;
            }
            if (transformed) {
                classType = 3;
                weaponGrade = 0;
                weaponSlot = 3;
            }
            byte actionRow = actionRows[classType][actionIndex];
            if (state != 2) {
                actionRow = 0;
            }
            if (poseFrame >= 0 && weaponSlot >= 0) {
                WeaponFrames frames;
                if ((frames = GameResources.weaponFrames[weaponSlot][actionRow]) == null) {
                    GameResources.loadWeaponFrames(weaponSlot, actionRow);
                    return;
                }
                int weaponId = this.weaponId;
                if (this.costumeIds[4] >= 0 && !transformed) {
                    weaponId = this.costumeIds[4];
                }
                if (transformed) {
                    weaponId = 0;
                }
                if (state != 2) {
                    if (poseFrame > 1) {
                        poseFrame = 0;
                    }
                    if (poseFrame < 0) {
                        poseFrame = 0;
                    }
                    if (weaponId != -1 && GameResources.cellAt(classType, weaponId, weaponGrade) != null) {
                        CellData cell = GameResources.cellAt(classType, weaponId, weaponGrade);
                        if (this.costumeIds[4] >= 0 && !transformed) {
                            weaponId = 4;
                        }
                        graphics.drawRegion(cell.image, frameOffsetX[classType][facing + (weaponId << 2)], 0,
                                frameOffsetY[classType][facing + (weaponId << 2)], regionWidth[classType],
                                rowStartA[classType][facing],
                                x + frameOffsetZ[classType][facing + (weaponId << 2)] + frames.offX[facing][poseFrame]
                                + (rideType != -1 ? shiftTable[rideType][facing][mountFrame] : (byte) 0) + getTiltX(),
                                shiftY + y + frameOffsetW[classType][facing + (weaponId << 2)] + frames.offY[facing][poseFrame]
                                + (facing == 2 && poseFrame == 1 ? flipOffset[classType] : (byte) 0) + bodyOffset
                                + (rideType != -1 ? heightTable[rideType][facing] : (byte) 0)
                                - (facing == 1 && mountPose == 1 ? 5 : 0) + liftY + getWeaponTop(), 0);
                    }
                } else {
                    if (!transformed) {
                        int slot = weaponType - 3;
                        byte row = actionRows[classType][actionIndex];
                        classType = this.classType;
                        if ((frames = GameResources.weaponFrames[slot][row]) == null) {
                            GameResources.loadWeaponFrames(slot, row);
                            return;
                        }
                    }
                    if (poseFrame < frames.srcX[facing].length && frames.image != null) {
                        graphics.drawRegion(frames.image, frames.srcX[facing][poseFrame], frames.srcY[facing][poseFrame],
                                frames.widths[facing][poseFrame], frames.heights[facing][poseFrame], 0,
                                x + frames.offX[facing][poseFrame]
                                + (rideType != -1 ? shiftTable[rideType][facing][mountFrame] : (byte) 0),
                                shiftY + y + frames.offY[facing][poseFrame] + bodyOffset
                                + (rideType != -1 ? heightTable[rideType][facing] : (byte) 0) + liftY, 0);
                    }
                }
                if (state == 0 || state == 1 || state == 4) {
                    for (int i = 0; i < equipment.size(); i++) {
                        ItemType template;
                        if ((template = GameResources.findItemByCode(((Unit) equipment.elementAt(i)).templateId)).category != 3
                                && template.category != 4 && template.category != 5 && template.category != 6
                                && template.category != 7) {
                            continue;
                        }
                        short look = template.modelId;
                        if (GameCanvas.frameCount % 2 == 0) {
                            flashIndex = (flashIndex + 1) % flashCycle.length;
                        }
                        // upgraded weapons sparkle
                        if (look > 1) {
                            int sparkleLevel;
                            if ((sparkleLevel = look - 1) > 3) {
                                sparkleLevel = 3;
                            }
                            WeaponFrames sparkleFrames = frames;
                            byte sparkleClass = classType;
                            int dropY = 0;
                            if (getMountType() == -1 || ImageCache.mountImages == null) {
                                dropY = 9;
                            }
                            graphics.drawRegion(markerSheet, 0, sparkleLevel * 28 + flashCycle[flashIndex] * 7, 7, 7, 0,
                                    x + leftOffsetX[sparkleClass][facing],
                                    5 + y + dropY + sparkleFrames.offY[facing][poseFrame]
                                    + leftOffsetY[sparkleClass][facing] + liftY, 0);
                        }
                        return;
                    }
                }
            }
            return;
        }
    }

    public final void drawPortrait(Graphics graphics, short left, short top) {
        short legId = this.legId;
        short bodyId = this.bodyId;
        short headId = this.headId;
        short hatId = this.hatId;
        short backId = this.backId;
        if (costumeIds[0] != -1) {
            headId = costumeIds[0];
        }
        if (costumeIds[1] != -1) {
            hatId = costumeIds[1];
        }
        if (costumeIds[2] != -1) {
            bodyId = costumeIds[2];
        }
        if (costumeIds[3] != -1) {
            legId = costumeIds[3];
        }
        if (backId != -1) {
            if (backAnimId == -1) {
                GameResources.getPanel(4, backId).drawImageAt(graphics, left, top);
            } else {
                AnimImage anim;
                if ((anim = ImageCache.get(backAnimId)) != null && anim.image != null) {
                    if (GameCanvas.frameCount % 5 == 0) {
                        backAnimFrame = (byte) ((backAnimFrame + 1) % backAnimFrames);
                    }
                    graphics.drawRegion(anim.image, 0, anim.image.getHeight() / backAnimFrames * backAnimFrame,
                            anim.image.getWidth(), anim.image.getHeight() / backAnimFrames, 0,
                            left + weaponPos[0][backAnimPos], top + weaponPos[1][backAnimPos], 0);
                }
            }
        }
        if (legId != -1 && outfitAnimId == -1) {
            GameResources.getPanel(0, legId).drawImageAt(graphics, left, top);
        }
        if (bodyId != -1 && outfitAnimId == -1) {
            GameResources.getPanel(1, bodyId).drawImageAt(graphics, left, top);
        }
        if (headId != -1 && outfitAnimId == -1) {
            GameResources.getPanel(2, headId).drawImageAt(graphics, left, top);
        }
        if (hatId != -1 && outfitAnimId == -1) {
            GameResources.getPanel(3, hatId).drawImageAt(graphics, left, top);
        }
        AnimImage outfit;
        if (outfitAnimId != -1 && (outfit = ImageCache.get(outfitAnimId)) != null && outfit.image != null) {
            if (GameCanvas.frameCount % 5 == 0) {
                outfitAnimFrame = (byte) ((outfitAnimFrame + 1) % outfitAnimFrames);
            }
            graphics.drawRegion(outfit.image, 0, outfit.image.getHeight() / outfitAnimFrames * outfitAnimFrame,
                    outfit.image.getWidth(), outfit.image.getHeight() / outfitAnimFrames, 0,
                    left + overlayPos2[0][outfitAnimPos], top + overlayPos2[1][outfitAnimPos], 0);
        }
        if (weaponType != -1 && weaponId != -1 && auraAnimId == -1 && portrait != null) {
            graphics.drawImage(portrait, left + portraitX, top + portraitY, 0);
        }
        AnimImage aura;
        if (auraAnimId != -1 && (aura = ImageCache.get(auraAnimId)) != null && aura.image != null) {
            if (GameCanvas.frameCount % 5 == 0) {
                auraAnimFrame = (byte) ((auraAnimFrame + 1) % auraAnimFrames);
            }
            graphics.drawRegion(aura.image, 0, aura.image.getHeight() / auraAnimFrames * auraAnimFrame,
                    aura.image.getWidth(), aura.image.getHeight() / auraAnimFrames, 0,
                    left + overlayPos[0][auraAnimPos], top + overlayPos[1][auraAnimPos], 0);
        }
    }

    public void setPosition(short x, short y) {
        moveTo(x, y);
    }

    public void startAction(Entity owner, ActionInfo info, byte actionIndex, byte variant) {
        this.actionIndex = actionIndex;
        if (transformed) {
            currentAction = ActionFactory.create(0, classType);
        } else {
            currentAction = ActionFactory.create(this.actionIndex, classType);
        }
        stateTimes[this.actionIndex] = ActionFactory.cooldown(this.actionIndex, actionCosts[actionIndex]);
        currentAction.setVariant(variant);
        this.owner = owner;
        lastActionTimes[this.actionIndex] = System.currentTimeMillis();
        state = 2;
        actionValue = 0;
        currentAction.start();
        actionValue = info.target;
        actionKind = info.kind;
        animFrame = 0;
    }

    public final void setEquipmentList(Vector equipment) {
        this.equipment = equipment;
        transformed = false;
        bodyId = -1;
        legId = -1;
        hatId = -1;
        weaponId = -1;
        weaponType = -1;
        backId = -1;
        for (int i = 0; i < equipment.size(); i++) {
            ItemType template;
            if ((template = GameResources.findItemByCode(((Unit) equipment.elementAt(i)).templateId)).category == 0) {
                bodyId = template.modelId;
                layerIds[1] = template.modelId;
            }
            if (template.category == 1) {
                legId = template.modelId;
                layerIds[0] = template.modelId;
            }
            if (template.category == 2) {
                hatId = template.modelId;
                layerIds[3] = template.modelId;
            }
            if (template.category == 3 || template.category == 4 || template.category == 5 || template.category == 6
                    || template.category == 7) {
                weaponType = template.category;
                weaponId = template.modelId;
                weaponGrade = (byte) template.grade;
                layerIds[5] = template.modelId;
            }
            if (template.category == 19) {
                backId = template.modelId;
                layerIds[4] = template.modelId;
            }
            if (template.category == 13) {
                transformed = true;
            }
        }
        if (hp <= 0) {
            state = 3;
        }
    }

    public final void setFollowers(Vector followers) {
        this.followers = followers;
    }

    public final void syncData(long time, int[] values, Vector buffs, Vector debuffs, int part) {
        if (part == 0) {
            this.statusValues = values;
            this.statusTime = time;
        }
        if (part == 1) {
            ActorSprite.buffList.removeAllElements();
            ActorSprite.buffList = buffs;
        }
        if (part == 2) {
            debuffList.removeAllElements();
            debuffList = debuffs;
        }
    }

    public final int getLevelValue() {
        return level;
    }

    public final void applyStat(StatEntry stat) {
        if (stat.key.equals(strings[1])) {
            int value = stat.value;
            hp = value;
            maxHp = value;
        }
        if (stat.key.equals(strings[6])) {
            bonusValue = stat.value;
        }
        if (stat.key.equals(strings[3])) {
            statA = (short) stat.value;
        }
        if (stat.key.equals(strings[4])) {
            statB = (short) stat.value;
        }
    }

    public final void applyEffects(byte[] effects, short[] params) {
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] <= 0) {
                if (hasEntityById(ringSlots[i])) {
                    removeEntityById(ringSlots[i]);
                }
            } else if (!hasEntityById(effects[i])) {
                StatusEffect effect;
                (effect = new StatusEffect(x, y, effects[i])).setParam(params[i]);
                statusEffects.addElement(effect);
            }
        }
    }

    public final void onSpawn() {
        targetX = x;
        targetY = y;
        titleWidth = (short) Fonts.fonts[0].stringWidth(title);
        maxHp = hp;
        colorIndex = colorTable[classType];
        applyEffects(effectIds, effectParams);
        if (markCount > 0) {
            marked = true;
        }
        if (hp <= 0) {
            state = 3;
        }
    }

    public final int getWeaponDurability() {
        for (int i = 0; i < equipment.size(); i++) {
            Unit item;
            ItemType template;
            if ((template = GameResources.findItemByCode((item = (Unit) equipment.elementAt(i)).templateId)).category == 3
                    || template.category == 4 || template.category == 5 || template.category == 6 || template.category == 7) {
                return item.health;
            }
        }
        return 0;
    }

    public final int sumPower(int part) {
        int armorPower = 0;
        int weaponPower = 0;
        for (int i = 0; i < equipment.size(); i++) {
            ItemType template;
            if ((template = GameResources.findItemByCode(((Unit) equipment.elementAt(i)).templateId)).category != 3
                    && template.category != 4 && template.category != 5 && template.category != 6
                    && template.category != 7) {
                armorPower += template.baseValue / 10;
            } else {
                weaponPower += template.baseValue / 10;
            }
        }
        int total;
        if (part == 0) {
            total = armorPower;
        } else if (part == 1) {
            total = weaponPower;
        } else {
            total = armorPower + weaponPower;
        }
        return total;
    }

    public final void decayMountWear() {
        for (int i = 0; i < equipment.size(); i++) {
            Unit item;
            ItemType template;
            if (((template = GameResources.findItemByCode((item = (Unit) equipment.elementAt(i)).templateId)).category == 3
                    || template.category == 4 || template.category == 5 || template.category == 6 || template.category == 7)
                    && item.ammo > 0) {
                item.ammo--;
                if (item.ammo % 10 == 0) {
                    item.health--;
                }
            }
        }
    }

    public final void decayWear() {
        for (int i = 0; i < equipment.size(); i++) {
            Unit item;
            ItemType template;
            if (((template = GameResources.findItemByCode((item = (Unit) equipment.elementAt(i)).templateId)).category == 0
                    || template.category == 1 || template.category == 2) && item.ammo > 0) {
                item.ammo--;
                if (item.ammo % 10 == 0) {
                    item.health--;
                }
            }
        }
    }

    private void drawRings(Graphics graphics, int pass) {
        if (ringSpriteIds != null && ringSpriteIds.length > 0) {
            for (int i = 0; i < ringSpriteIds.length; i++) {
                SpriteSheet sheet;
                if ((sheet = getCachedSprite(ringSpriteIds[i])) != null) {
                    if (GameCanvas.frameCount % ringSpeeds[i] == 0 && sheet != null) {
                        int size;
                        if ((size = sheet.frames.size()) == 0) {
                            size = 1;
                        }
                        ringFrame = (byte) ((ringFrame + 1) % size);
                    }
                    if (pass == 0) {
                        sheet.drawBack(graphics, x, y - (mountPose == 0 ? 0 : 6) + getWeaponTop(), ringFrame, 0);
                    } else {
                        sheet.drawFront(graphics, x, y - (mountPose == 0 ? 0 : 6) + getWeaponTop(), ringFrame, 0);
                    }
                }
            }
        }
    }

    public final int getCurrentHp() {
        return hp;
    }

    public final void stopAction() {
        state = 3;
    }

    public final int getMaxHp() {
        return maxHp;
    }

    public final boolean hasSprite() {
        if (spriteId != -1) {
            return true;
        }
        return false;
    }

    public final boolean hasOverlay() {
        return hasSprite();
    }

    public final boolean isVisible() {
        return true;
    }

    public final int getSpriteId() {
        if (hasSprite()) {
            return spriteId;
        }
        return super.getSpriteId();
    }

    public final void setMount(int mountId, int mountStyle) {
        this.mountId = (short) mountId;
        this.mountStyle = (short) mountStyle;
    }

    public final void setMountEffects(int bowSpriteId, int auraAnimPos, int auraAnimId) {
        this.bowSpriteId = (short) bowSpriteId;
        this.auraAnimPos = (short) auraAnimPos;
        this.auraAnimId = (short) auraAnimId;
    }

    public final void setSlots(short hatSpriteId, short headSpriteId, short weaponSpriteId) {
        this.hatSpriteId = hatSpriteId;
        this.headSpriteId = headSpriteId;
        this.weaponSpriteId = weaponSpriteId;
    }

    public final void setFrames(short[] ringSpriteIds, byte[] ringSpeeds) {
        this.ringSpriteIds = ringSpriteIds;
        this.ringSpeeds = ringSpeeds;
    }

    public final short getShadowSize() {
        if (mountType == -1 && mountId < 0) {
            return 0;
        }
        return 35;
    }

    public static void cinitclone() {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunk = '\u001c';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = "";
        }
        outer: while (length > 0) {
            pos++;
            String part = packed.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                String value = decodeString(toChars(part));
                switch (stage) {
                    case 0:
                        {
                            decoded[count++] = value;
                            if ((pos += chunk) < length) {
                                chunk = packed.charAt(pos);
                                break;
                            }
                            break outer;
                        }
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunk = '\u0004';
                        pos = -1;
                        break;
                }
                pos++;
                part = packed.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        strings = decoded;
        levelCap = 25;
        iconSheet = null;
        initialized = false;
        terrainTable = new byte[5];
        buffList = new Vector();
        debuffList = new Vector();
        pendingList = new Vector();
        historyList = new Vector();
        timeLimitMinutes = 0;
        defaultName = "";
        defaultVariant = 3;
        idleFrames = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1};
        moveFrames = new byte[]{};
        attackFrames = new byte[]{};
        colorTable = new byte[]{};
        spriteCache = new Hashtable();
        clipX = new short[][][]{};
        offsetX = new byte[][]{};
        offsetY = new byte[][]{new byte[4], new byte[4], new byte[4], new byte[4], new byte[4],
                {-2, 0, 7, 7}, new byte[4], {-2, 0, 7, 7}};
        heightTable = new byte[][]{};
        bobTable = new byte[][][]{};
        shiftTable = new byte[][][]{{new byte[3], new byte[3], {0, -2, 0}, {0, 2, 0}},
                {new byte[3], new byte[3], {0, -2, 0}, {0, 2, 0}},
                {new byte[3], new byte[3], {-2, -2, -2}, {2, 2, 2}},
                {new byte[3], new byte[3], {-2, -2, -2}, {2, 2, 2}},
                {new byte[4], new byte[4], {-4, -4, -4, -4}, {2, 2, 2, 2}},
                {new byte[4], new byte[4], {-4, -4, -2, -4}, {2, 2, 1, 2}},
                {new byte[3], new byte[3], {0, -2, 0}, {0, 2, 0}},
                {new byte[4], new byte[4], {-4, -4, -2, -4}, {2, 2, 1, 2}}};
        shadowOffset = new byte[][]{};
        clipWidth = new byte[][][]{};
        clipHeight = new byte[]{};
        layerOrder = new byte[][][]{};
        poseCycle = new byte[]{2, 2, 2, 3, 3, 4, 4, 4};
        pulseCounter = 0;
        flashCycle = new byte[]{};
        actionRows = new byte[][]{};
        cellTable = new CellData[5][15][7];
        byte[][] transforms = new byte[5][];
        byte[] firstRow;
        (firstRow = new byte[4])[0] = 2;
        transforms[0] = firstRow;
        transforms[1] = new byte[]{};
        transforms[2] = new byte[]{};
        transforms[3] = new byte[]{};
        transforms[4] = new byte[]{};
        rowStartA = transforms;
        frameOffsetX = new byte[][]{{},
                {}, new byte[28],
                {},
                {}};
        frameOffsetY = new byte[][]{};
        frameOffsetZ = new byte[][]{{},
                {}, new byte[28], new byte[28],
                {}};
        frameOffsetW = new byte[][]{{},
                {}, new byte[28], new byte[28], new byte[28]};
        regionWidth = new byte[]{};
        flipOffset = new byte[]{};
        tiltX = new byte[][]{};
        tiltY = new byte[][]{};
        overlayPos = new byte[][]{new byte[1], new byte[1]};
        weaponPos = new byte[][]{new byte[1], new byte[1]};
        overlayPos2 = new byte[][]{new byte[1], new byte[1]};
        leftOffsetX = new byte[][]{};
        leftOffsetY = new byte[][]{};
        sideOffsetsA = new int[][]{new int[5], {2, 0, 0, 3, 0}, new int[5], new int[5], {0, 4, 0, 0, 0}};
        int[][] offsets = {new int[5], new int[5], new int[5], new int[5], null};
        int[] lastRow;
        (lastRow = new int[5])[0] = 1;
        offsets[4] = lastRow;
        sideOffsetsB = offsets;
        sideOffsetsC = new int[][]{};
        sideOffsetsD = new int[][]{};
        ringSlots = new byte[]{};
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1d;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 116;
                    break;
                case 4:
                    key = 86;
                    break;
                case 5:
                    key = 126;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        levelCap = 0;
        iconSheet = null;
        markerSheet = null;
        initialized = false;
        actionCosts = null;
        terrainTable = null;
        buffList = null;
        debuffList = null;
        pendingList = null;
        historyList = null;
        timeLimitMinutes = 0;
        defaultName = null;
        defaultVariant = 0;
        idleFrames = null;
        moveFrames = null;
        attackFrames = null;
        colorTable = null;
        spriteCache = null;
        clipX = null;
        offsetX = null;
        offsetY = null;
        heightTable = null;
        bobTable = null;
        shiftTable = null;
        shadowOffset = null;
        clipWidth = null;
        clipHeight = null;
        layerOrder = null;
        poseCycle = null;
        pulseCounter = 0;
        flashCycle = null;
        actionRows = null;
        cellTable = null;
        rowStartA = null;
        frameOffsetX = null;
        frameOffsetY = null;
        frameOffsetZ = null;
        frameOffsetW = null;
        regionWidth = null;
        flipOffset = null;
        tiltX = null;
        tiltY = null;
        overlayPos = null;
        weaponPos = null;
        overlayPos2 = null;
        leftOffsetX = null;
        leftOffsetY = null;
        sideOffsetsA = null;
        sideOffsetsB = null;
        sideOffsetsC = null;
        sideOffsetsD = null;
        ringSlots = null;
        strings = null;
    }

}
