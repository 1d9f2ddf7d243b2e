package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Map screen that keeps much of the game's state in static fields shared by all instances, plus
 * handlers that parse server messages.
 */
public final class Camera extends BaseScreen2 {
    public static String statusText;
    public int scrollX;
    public int enemyCount;
    private int[] dirDy = { -3, 2, -1, 1 };
    private int lastDir = -1;
    public static int cameraTargetX;
    public static int cameraTargetY;
    private static int frameCount;
    private static int lastTick2;
    private static int level;
    private static int animTimer;
    public static int cameraX;
    public static int cameraY;
    private static int cooldown;
    private static int lastSoundId;
    private static boolean paused;
    private static boolean flashScreen;
    public Vector entities = new Vector();
    public static Vector items;
    public static boolean autoMove;
    public static Vector pending;
    public static int coinCount;
    public static int screenHeight;
    private static int minCounter;
    private static int bonusPoints;
    public static Vector bannerQueue;
    public static int difficulty;
    public static byte mode;
    public static Particle2 font;
    public static Image logoImage;
    public static Image barImage;
    public static Image[] digitImages;
    public static Image backgroundImage;
    public static Image fontImage;
    private int chatScroll;
    private static Vector animations;
    private static long focusExpireTime;
    public static int count;
    private static int cooldownTimer;
    public static int levelTime;
    public static int cameraMode;
    private static ListItem currentUnit;
    public static ListItem activeOverlay;
    public static byte soundVolume;
    public static byte musicVolume;
    public static byte fontSize;
    public static byte alphaLevel;
    public static int[] hpValues;
    public static int[] colorTable;
    public static short[] keyCodes;
    public static Image[] frameImages;
    public static String[] labels2;
    public static String[] hints;
    private static boolean isPaused;
    private static boolean isActive;
    private static boolean initialized;
    public static Vector alerts;
    public static Vector listeners;
    public static Vector buffList;
    public static Vector cache;
    private static Slot[] actors;
    static String[] labels3;
    public static byte colorIndex;
    static Random random;
    public static int viewWidth;
    public static int viewHeight;
    private static long seed;
    public static short charId;
    private static int[][] grid2;
    public static long nextMoveTime;
    public static boolean connected;
    public static boolean debugMode;
    private static boolean recentlyHit;
    private static boolean hasSave;
    private static boolean lowMpWarn;
    public static boolean autoAttack;
    private boolean autoTarget;
    public static long lastTick;
    public static ProgressTimer currentScreen;
    public static int frameDelay;
    private static boolean fastForward;
    public static int actionCooldown;
    private static int[] attributeValues;
    public static byte gameMode;
    public static byte attackMode;
    private static int[] hiscores;
    public static short[] itemIds;
    public static short[][] mapGroups;
    private static short[] animFrames;
    private static int hpSum;
    private static int blinkTimer;
    public static int chainCount;
    public static int bonusCount;
    private static int attackBonus;
    private static int defenseBonus;
    private static int lastKey;
    private static int keyRepeat;
    private static int fadeLevel;
    private static int dodgeBonus;
    private static int critBonus;
    private static int blockBonus;
    public static byte[][] colorBuffers;
    public static byte cursorOffsetX;
    public static byte cursorOffsetY;
    private static boolean editMode;
    private Vector captions;
    private static Config banner;
    public static ProgressTimer bgmTimer;
    public static ProgressTimer secondaryQuest;
    public static ProgressTimer fadeTimer;
    private static Vector pendingItems;
    private static Vector activeEffects;
    public static byte[][] collisionMap;
    public static int[][] heightMap;

    private static String[] strings;

    /**
     * Subtypes other than 0 and 4 are ignored, and read errors are swallowed.
     */
    public final void handleSessionReply(DataReader dr) {
        try {
            byte subType = dr.input.readByte();
            switch (subType) {
                case 0:
                    ItemBarScreen.getInstance().open(this);
                    ItemBarScreen.getInstance().layoutSlots((byte) 0, false);
                    return;
                case 4:
                    // The id, map slot and count must be read in this order to match the message
                    // layout.
                    short entityId = dr.input.readShort();
                    byte mapSlot = dr.input.readByte();
                    byte count = dr.input.readByte();
                    GameMain.currentScreen.updateSlot(entityId, mapSlot, count);
                    return;
            }
        } catch (Exception ex) {
        }
    }

    public static void handleRoomUpdate(DataReader dr) {
        try {
            byte listType = dr.input.readByte();
            if (listType == -1) {
                GameMain.listScreen.show(GameMain.currentScreen);
                return;
            }
            // The wire list type maps to a section index: 3 becomes 4, 4 becomes 5, and other
            // values are used as is. -1 opens the list screen instead of carrying data.
            byte sectionIdx = listType;
            if (listType == 3) sectionIdx = 4;
            else if (listType == 4) sectionIdx = 5;
            Vector items = (Vector) InventoryScreen.sections.elementAt(sectionIdx);
            // The section is emptied before parsing. If a read fails midway, the section keeps
            // only the items parsed so far.
            items.removeAllElements();
            int count = dr.input.readByte();
            for (int i = 0; i < count; i++) {
                Unit item = new Unit();
                item.active = true;
                item.rank = dr.input.readByte();
                item.templateId = dr.input.readShort();
                item.bonusLevel = dr.input.readByte();
                item.ammo = dr.input.readByte();
                item.maxHealth = dr.input.readShort();
                item.health = dr.input.readShort();
                item.costA = dr.input.readByte();
                item.costB = dr.input.readByte();
                item.group = dr.input.readByte();
                item.weapon = dr.input.readByte();
                item.mode = dr.input.readByte();
                item.tier = dr.input.readByte();
                item.unitType = dr.input.readByte();
                item.special = dr.input.readByte();
                item.customName = dr.input.readUTF();
                item.detail = dr.input.readUTF();
                item.extraText = dr.input.readUTF();
                item.cost = dr.input.readInt();
                item.count = dr.input.readInt();
                item.deadline = dr.input.readLong();
                item.label = dr.input.readUTF();
                item.effects.removeAllElements();
                byte effectCount = dr.input.readByte();
                // effectCount is signed, so a value of 0 or less adds no effects. Effect ids are
                // read unsigned, giving 0 to 255.
                for (byte e = 0; e < effectCount; e = (byte)(e + 1)) {
                    Effect eff = new Effect((short) dr.input.readUnsignedByte(), dr.input.readShort());
                    item.effects.addElement(eff);
                }
                items.addElement(item);
            }
            if (listType == 0) {
                InventoryScreen.refreshInventory();
            }
            // Gold follows the item list only for list type 3. Every list type then ends with the
            // tab width short.
            if (listType == 3) {
                InventoryScreen.gold = dr.input.readLong();
            }
            InventoryScreen.tabWidths[sectionIdx] = dr.input.readShort();
            // The tab offset is reset when it is no longer below the new width, so it stays inside
            // the rebuilt list.
            if (InventoryScreen.tabHeights[sectionIdx] >= InventoryScreen.tabWidths[sectionIdx]) {
                InventoryScreen.tabHeights[sectionIdx] = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleScript(DataReader dr) {
        try {
            short sub = (short) dr.input.readUnsignedByte();
            short slot = dr.input.readShort();
            if (sub == 0) {
                // The length prefix is a signed byte, so a negative length throws and ends the
                // handler.
                byte[] frameData = new byte[dr.input.readByte()];
                dr.input.read(frameData, 0, frameData.length);
                GameAssets.storeStageInfo(slot, frameData);
                GameAssets.playerSlots[slot].name = dr.input.readUTF();
                // The byte and int are read and discarded so the fields after them stay aligned
                // with the wire layout.
                dr.input.readByte();
                dr.input.readInt();
                GameAssets.playerSlots[slot].kind = dr.input.readByte();
                GameAssets.playerSlots[slot].styleId = dr.input.readByte();
                GameAssets.playerSlots[slot].dataFlag = dr.input.readByte();
                if (GameAssets.playerSlots[slot].dataFlag == 1) {
                    byte[] biggerData = new byte[dr.input.readShort()];
                    dr.input.read(biggerData, 0, biggerData.length);
                    StageEntry entry = GameAssets.playerSlots[slot];
                    try {
                        entry.frameData = biggerData;
                        // Frames are shared between entries with the same style id
                        Vector cached = (Vector) StageEntry.frameCache.get(new StringBuffer().append(entry.styleId).toString());
                        if (cached != null) {
                            entry.frames = cached;
                            // This returns from the whole handler, not just this block. The blob
                            // was already read into biggerData, so nothing is left half-consumed.
                            return;
                        }
                        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(biggerData));
                        byte partCount = stream.readByte();
                        for (int i = 0; i < partCount; i++) {
                            byte[] part = new byte[stream.readShort()];
                            stream.read(part, 0, part.length);
                            entry.frames.addElement(new FrameData(part));
                        }
                        // The cache is filled only after every part parsed. If a part fails, the
                        // inner catch leaves the frames partly filled and uncached.
                        StageEntry.frameCache.put(new StringBuffer().append(entry.styleId).toString(), entry.frames);
                        stream.close();
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleSkillUpdate(DataReader dr) {
        try {
            short slot = dr.input.readShort();
            byte sub = dr.input.readByte();
            if (sub == 0) {
                short targetSlot = dr.input.readShort();
                byte cnt = dr.input.readByte();
                int[] itemIds = new int[cnt];
                int[] stageNos = new int[cnt];
                Vector ents = new Vector();
                // The linked entries are read only when the owner entry of type 12 exists.
                ListItem ent = GameMain.mapScreen.findByKeyAndType(slot, (byte) 12);
                if (ent != null) {
                    for (int i = 0; i < cnt; i++) {
                        byte entityType = dr.input.readByte();
                        short entityKey = dr.input.readShort();
                        ListItem entEx = GameMain.mapScreen.findByKeyAndType(entityKey, entityType);
                        if (entEx != null) {
                            ents.addElement(entEx);
                        }
                        // Item and stage numbers are stored by message position even when the
                        // linked entity was not found.
                        itemIds[i] = dr.input.readInt();
                        stageNos[i] = dr.input.readInt();
                    }
                    ent.setLinks(ents, targetSlot, itemIds, stageNos);
                }
            }
            if (sub == 1) {
                ListItem en = GameMain.mapScreen.findById(slot);
                // Both fields are read even when no entity matches, so the stream position does
                // not depend on the lookup.
                short newHeight = dr.input.readShort();
                long freeze = dr.input.readLong();
                if (en != null) {
                    en.setTimer(newHeight, freeze);
                }
            }
        } catch (Exception ex) {
        }
    }

    public final void handleTileUpdate(DataReader dr) {
        try {
            byte tileType = dr.input.readByte();
            short tileId = dr.input.readShort();
            short stageNo = dr.input.readShort();
            long duration = dr.input.readLong();
            // The signed byte is shifted left by 4, so tile coordinates become pixels in steps of
            // 16: 5 gives 80 and -2 gives -32. The range is -2048 to 2032.
            int px = dr.input.readByte() << 4;
            int py = dr.input.readByte() << 4;
            byte tileLayer = dr.input.readByte();
            byte remove = dr.input.readByte();
            // Layer 0 looks up the host by code, and any other layer looks it up by block.
            Actor host = (Actor) (tileLayer == 0 ? findByCode(stageNo) : findBlock(stageNo));
            TileItem tile = new TileItem(tileId);
            tile.lifetime = duration;
            tile.posX = (short) px;
            tile.posY = (short) py;
            tile.layer = tileLayer;
            tile.style = dr.input.readByte();
            byte subKind = dr.input.readByte();
            // The amount is an optional trailing int. If it is absent, the read fails quietly and
            // amount keeps its default.
            try {
                tile.amount = dr.input.readInt();
            } catch (Exception ignored) {
            }
            if (host != null && tileType == 1) {
                if (remove == 0) {
                    byte remFlag = subKind;
                    TileItem tileArg = tile;
                    Actor hostArg = host;
                    // A tile id already on the host is never added twice. With subKind 1 the
                    // existing tile's lifetime drops to 0 and nothing is added; with subKind 0 the
                    // message is ignored.
                    for (int i = 0; i < hostArg.tiles.size(); i++) {
                        if (((TileItem) hostArg.tiles.elementAt(i)).id == tileArg.id) {
                            if (remFlag == 1) ((TileItem) hostArg.tiles.elementAt(i)).lifetime = 0;
                            return;
                        }
                    }
                    // A new tile is appended only when subKind is 0. Any other subKind for an
                    // unknown id is dropped.
                    if (remFlag == 0) hostArg.tiles.addElement(tileArg);
                    return;
                } else {
                    host.attachTile(tile, subKind);
                    return;
                }
            }
            // Tiles that were not attached go to the world list only for stage numbers above 32000
            // or type 0. A type 1 tile with no host and a lower stage number is discarded.
            if (stageNo > 32000 || tileType == 0) {
                if (host != null) {
                    tile.posX = host.posX;
                    tile.posY = host.posY;
                }
                entities.addElement(tile);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void handleTimedAction(DataReader dr) {
        try {
            byte subType = dr.input.readByte();
            switch (subType) {
                case 0: {
                    byte kind = dr.input.readByte();
                    short targetId = dr.input.readShort();
                    short value = dr.input.readShort();
                    int duration = dr.input.readInt();
                    // This boolean is read only to advance past it; its value is not used.
                    dr.input.readBoolean();
                    boolean refresh = dr.input.readBoolean();
                    long until = 0;
                    // A positive duration becomes an absolute expiry time in milliseconds, for
                    // example 3000 at time T gives T+3000. Zero or a negative value leaves until
                    // at 0.
                    if (duration > 0) {
                        until = duration + System.currentTimeMillis();
                    }
                    ListItem li = findByKeyAndType(targetId, kind);
                    byte countByte = 0;
                    // The count byte is an optional trailing field and stays 0 when the message
                    // ends early.
                    try {
                        countByte = dr.input.readByte();
                    } catch (Exception ignored) {
                    }
                    if (li != null) {
                        li.applyEffect(value, until, refresh, (byte) GameAssets.randomRange(1, 8), countByte);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public static void queueTileItem(Actor owner, int mapId, int duration, int mode2) {
        TileItem tile = new TileItem(mapId);
        // Lifetime is always 5000 regardless of the arguments. The duration argument is stored in
        // param instead.
        tile.lifetime = 5000L;
        tile.posX = owner.posX;
        tile.posY = owner.posY;
        tile.layer = owner.layer;
        tile.style = 0;
        tile.param = duration;
        // With mode2 0 the tile is attached to the owner with subKind 0. Any other mode2 puts it
        // in the map screen's world list at the owner's position.
        if (mode2 == 0) {
            owner.attachTile(tile, 0);
        } else {
            GameMain.mapScreen.entities.addElement(tile);
        }
    }

    public static void drawBanner2(Graphics g) {
        GameMain.drawBase(g);
        if (backgroundImage != null) {
            int yOffset = 15;
            // The image is drawn lower on the map screen (40) than on other screens (15).
            if (GameMain.currentScreen == GameMain.mapScreen) yOffset = 40;
            g.drawImage(backgroundImage, 0, yOffset, 0);
        }
    }

    static void showListDialog(Camera screen, int handler, Vector items2) {
        screen.buildMenu(handler, items2);
    }

    static void showConfirmDialog(Camera screen, int handler, String title, String body) {
        // choice0 starts with focus, and the panel's focus is pointed at its content so key input
        // goes there first.
        Frame choice0 = new Frame(10, 40, 120, lineHeight);
        choice0.focused = true;
        TitledPanel.getInstance().focus = choice0.content;
        Frame choice1 = new Frame(10, 75, 120, lineHeight);
        choice1.inputMode = 3;
        // The panel is 140 wide starting at centerX - 70, so it is horizontally centred. Its top
        // sits 120 plus one line height above the bottom of the screen.
        TitledPanel.getInstance().configure(GameMain.centerX - 70, GameMain.screenHeight - lineHeight - 120, 140, 100, body,
            new Button(strings[156], new MessageSender(screen, handler, title, choice0, choice1)));
        TitledPanel.getInstance().cancelButton = new Button(strings[39], new ViewRefresher());
        TitledPanel.getInstance().child = new ActionChain(choice0, choice1);
        TitledPanel.getInstance().show();
    }

    static void reloadAfterSwitch(Camera lgMap) {
        lgMap.maybeShowTutorial();
    }

    private static char[] toMaskedChars(String s) {
        char[] datas = s.toCharArray();
        // Input must have at least one character. Only one-character strings are changed, and
        // longer strings come back as their plain char array.
        if (datas.length < 2) datas[0] = (char)(datas[0] ^ 98);
        return datas;
    }

    // XOR-decodes a string constant with a repeating 7-value key
    private static String unmaskString(char[] datas) {
        int len = datas.length;
        for (int i = 0; i < len; i++) {
            int xor;
            switch (i % 7) {
                case 0: xor = 84; break;
                case 1: xor = 83; break;
                case 2: xor = 12; break;
                case 3: xor = 17; break;
                case 4: xor = 126; break;
                case 5: xor = 14; break;
                default: xor = 98; break;
            }
            datas[i] = (char)(datas[i] ^ xor);
        }
        return new String(datas).intern();
    }

    /**
     * Every static field goes back to its default, and instance fields are left alone. strings
     * becomes null, so the dialog helpers that index it must not run again until it is reloaded.
     */
    public static void clears() {
        statusText = null;
        cameraTargetX = 0;
        cameraTargetY = 0;
        frameCount = 0;
        lastTick2 = 0;
        level = 0;
        animTimer = 0;
        cameraX = 0;
        cameraY = 0;
        cooldown = 0;
        lastSoundId = 0;
        paused = false;
        flashScreen = false;
        items = null;
        autoMove = false;
        pending = null;
        coinCount = 0;
        screenHeight = 0;
        minCounter = 0;
        bonusPoints = 0;
        bannerQueue = null;
        difficulty = 0;
        mode = 0;
        font = null;
        logoImage = null;
        barImage = null;
        digitImages = null;
        backgroundImage = null;
        fontImage = null;
        animations = null;
        focusExpireTime = 0;
        count = 0;
        cooldownTimer = 0;
        levelTime = 0;
        cameraMode = 0;
        currentUnit = null;
        activeOverlay = null;
        soundVolume = 0;
        musicVolume = 0;
        fontSize = 0;
        alphaLevel = 0;
        hpValues = null;
        colorTable = null;
        keyCodes = null;
        frameImages = null;
        labels2 = null;
        hints = null;
        isPaused = false;
        isActive = false;
        initialized = false;
        alerts = null;
        listeners = null;
        buffList = null;
        cache = null;
        actors = null;
        labels3 = null;
        colorIndex = 0;
        random = null;
        viewWidth = 0;
        viewHeight = 0;
        seed = 0;
        charId = 0;
        grid2 = null;
        nextMoveTime = 0;
        connected = false;
        debugMode = false;
        recentlyHit = false;
        hasSave = false;
        lowMpWarn = false;
        autoAttack = false;
        lastTick = 0;
        currentScreen = null;
        frameDelay = 0;
        fastForward = false;
        actionCooldown = 0;
        attributeValues = null;
        gameMode = 0;
        attackMode = 0;
        hiscores = null;
        itemIds = null;
        mapGroups = null;
        animFrames = null;
        hpSum = 0;
        blinkTimer = 0;
        chainCount = 0;
        bonusCount = 0;
        attackBonus = 0;
        defenseBonus = 0;
        lastKey = 0;
        keyRepeat = 0;
        fadeLevel = 0;
        dodgeBonus = 0;
        critBonus = 0;
        blockBonus = 0;
        colorBuffers = null;
        cursorOffsetX = 0;
        cursorOffsetY = 0;
        editMode = false;
        banner = null;
        bgmTimer = null;
        secondaryQuest = null;
        fadeTimer = null;
        pendingItems = null;
        activeEffects = null;
        collisionMap = null;
        heightMap = null;
        strings = null;
    }
}
