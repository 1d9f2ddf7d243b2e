/*
 * Turns server packets into updates for the game screen. Each handler reads fields from
 * packet.stream in a fixed order, and then changes inventory tabs, sprite data, actors or timed
 * marks. Most state lives in static fields that other screens reach through GameCanvas.camera. A
 * few helpers build marks, paint the banner and open a two-field input dialog. clears() puts all
 * the static state back to its defaults.
 */
package app.menu;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen whose own state is the per-instance actors list and cursor, while almost everything
 * else is static and so is shared by every Camera and by the handlers declared static below.
 */
public final class Camera extends BaseScreen {
    public static String title;
    public int cursorX;
    public int cursorY;
    private int[] dirDy = {-3, 2, -1, 1};
    private int selectedIndex = -1;
    public static int maxLevel;
    public static int exitY;
    private static int combo;
    private static int cooldownH;
    private static int cooldownC;
    private static int animationStep;
    public static int cameraX;
    public static int cameraY;
    private static int bonusCount;
    private static int cooldown;
    private static boolean fadeIn;
    private static boolean isBusy;
    /**
     * Holds marks that are not attached to any actor; readEntityUpdate and spawnMark append to it.
     */
    public Vector actors = new Vector();
    public static Vector effects;
    public static boolean inDungeon;
    public static Vector eventQueue;
    public static int areaWidth;
    public static int areaHeight;
    private static int beatCount;
    private static int columns;
    public static Vector alerts;
    public static int bestScore;
    public static byte difficulty;
    public static ActionMenu activeMenu;
    public static Image background;
    public static Image backgroundImage;
    public static Image[] frameImages;
    /**
     * paintBanner draws this only when it is non-null, so setting it to null hides the banner.
     */
    public static Image bannerImage;
    public static Image icon;
    private int delayTicks;
    private static Vector bubbles;
    private static long elapsedMs;
    public static int focusIndex;
    private static int pendingCount;
    public static int screenWidth;
    public static int screenHeight;
    private static GameObject activeUnit;
    public static GameObject activeRoom;
    public static byte cooldownSlotA;
    public static byte cooldownSlotB;
    public static byte cooldownSlotC;
    public static byte cooldownSlotD;
    public static int[] lootIds;
    public static int[] lootTimes;
    public static short[] itemIds;
    public static Image[] iconImages;
    public static String[] menuLabels;
    public static String[] hints;
    private static boolean isActive;
    private static boolean isMuted;
    private static boolean isFullscreen;
    public static Vector banners;
    public static Vector chatBuffers;
    public static Vector actorList;
    public static Vector effectList;
    private static Layer[] layers;
    static String[] strings;
    public static byte colorIndex;
    static Random random;
    public static int powerSize;
    public static int powerLimit;
    private static long startTime;
    public static short actionDelay;
    private static int[][] grid;
    public static long lastTickTime;
    public static boolean autoMode;
    public static boolean hasMapData;
    private static boolean isDirty;
    private static boolean paused;
    private static boolean loaded;
    public static boolean broadcasting;
    private boolean delayed;
    public static long frameTime;
    public static Panel currentPanel;
    public static int level;
    private static boolean waiting;
    public static int activeTarget;
    private static int[] colorTable;
    public static byte chargeLevel;
    public static byte lang;
    private static int[] offsets;
    public static short[] levelIds;
    public static short[][] levelGroups;
    private static short[] unlockIds;
    private static int animationTimer;
    private static int rowCount;
    public static int gold;
    public static int frameCount;
    private static int scrollAmount;
    private static int scrollLimit;
    private static int tickCount;
    private static int tickLimit;
    private static int offsetX;
    private static int offsetY;
    private static int lastKey;
    private static int keyRepeat;
    public static byte[][] packetBuffers;
    public static byte bufferMode;
    public static byte bufferFlags;
    private static boolean initialized;
    private Vector chatLines;
    private static NetworkSession networkSession;
    public static Panel leftPanel;
    public static Panel rightPanel;
    public static Panel centerPanel;
    private static Vector pendingItems;
    private static Vector pendingEffects;
    public static byte[][] tileData;
    public static int[][] tileProps;
    /**
     * showInputDialog reads entries 156 and 39 as button labels, so the array must be loaded and
     * long enough before that call.
     */
    private static String[] texts;

    /**
     * Action 0 only opens the inventory screen in mode 1 and reads nothing more. Any other action
     * carries a hint string and a result byte. The hint is shown only if the inventory screen is
     * already current. A read failure is swallowed, so a truncated packet can leave some of these
     * changes done and others not.
     */
    public final void handleRoomInfo(NetPacket packet) {
        try {
            byte action = packet.stream.readByte();
            if (action == 0) {
                InventoryScreen2.getInstance().enter(this);
                InventoryScreen2.getInstance().setMode((byte) 1, false);
                return;
            }
            String hint = packet.stream.readUTF();
            byte result = packet.stream.readByte();
            if (GameCanvas.currentScreen == InventoryScreen2.getInstance()) {
                InventoryScreen2.getInstance().hintText = hint;
                InventoryScreen2 inv;
                (inv = InventoryScreen2.getInstance()).refreshLists(false, true);
                inv.showHint = true;
                GameCanvas.refreshView();
            }
            // Result 1 clears the selection and marks the inventory ready, whether or not the
            // screen was showing.
            if (result == 1) {
                InventoryScreen2.getInstance().clearSelection();
                InventoryScreen2.ready = true;
            }
            return;
        } catch (Exception ex) {
        }
    }

    /**
     * Command 0 opens the inventory in mode 0; command 4 is forwarded to the current screen; every
     * other command is ignored.
     */
    public final void handleRoomAction(NetPacket packet) {
        try {
            byte cmd = packet.stream.readByte();
            if (cmd == 0) {
                InventoryScreen2.getInstance().enter(this);
                InventoryScreen2.getInstance().setMode((byte) 0, false);
                return;
            }
            switch (cmd) {
                case 4:
                    // Java evaluates arguments left to right, so the short and the two bytes are
                    // consumed in wire order.
                    GameCanvas.currentScreen.onActorEvent(packet.stream.readShort(),
                            packet.stream.readByte(),
                            packet.stream.readByte());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Key -1 pushes the current screen onto GameCanvas.screens and reads nothing else. Any other
     * key replaces the contents of one tab list with the items in the packet. It then reads a
     * trailer that depends on the key. A parse error is printed and leaves the tab partly filled.
     */
    public static void readItemList(NetPacket packet) {
        try {
            byte roomKey = packet.stream.readByte();
            if (roomKey == -1) {
                GameCanvas.screens.push(GameCanvas.currentScreen);
                return;
            }

            // Keys 3 and 4 are stored in tabs 4 and 5
            byte tab = roomKey;
            // For example, key 1 fills tab 1, while key 3 fills tab 4.
            if (roomKey == 3) {
                tab = 4;
            } else if (roomKey == 4) {
                tab = 5;
            }
            ((Vector) TabbedMenu.tabLists.elementAt(tab)).removeAllElements();
            // Read all the items in this room

            byte items = packet.stream.readByte();
            // The count is a signed byte, so a value above 127 arrives negative and the loop adds
            // nothing.
            for (int i = 0; i < items; i++) {
                // Every field is read in strict wire order; reordering or skipping any read shifts
                // all later fields and corrupts the rest of the list.
                ItemInstance item = new ItemInstance();
                item.dirty = true;
                item.selected = packet.stream.readByte();
                item.itemId = packet.stream.readShort();
                item.enhanceLevel = packet.stream.readByte();
                item.ammo = packet.stream.readByte();
                item.sellPrice = packet.stream.readShort();
                item.durability = packet.stream.readShort();
                item.grade = packet.stream.readByte();
                item.stars = packet.stream.readByte();
                item.groupId = packet.stream.readByte();
                item.variant = packet.stream.readByte();
                item.mode = packet.stream.readByte();
                item.rank = packet.stream.readByte();
                item.typeIndex = packet.stream.readByte();
                item.locked = packet.stream.readByte();
                item.title = packet.stream.readUTF();
                item.note = packet.stream.readUTF();
                item.subtitle = packet.stream.readUTF();
                item.duration = packet.stream.readInt();
                item.amount = packet.stream.readInt();
                item.deadline = packet.stream.readLong();
                item.suffix = packet.stream.readUTF();

                // Each item's attribute list is emptied first so it holds only the attributes from
                // this packet.
                item.effects.removeAllElements();
                byte effects = packet.stream.readByte();
                for (byte j = 0; j < effects; j++) {
                    // Attribute ids arrive unsigned, from 0 to 255, and values as signed shorts.
                    Attribute prop = new Attribute((short) packet.stream.readUnsignedByte(), packet.stream.readShort());
                    item.effects.addElement(prop);
                }
                ((Vector) TabbedMenu.tabLists.elementAt(tab)).addElement(item);

            }
            // The inventory reset runs only after tab 0 has been refilled.
            if (roomKey == 0) {
                TabbedMenu.resetInventory();
            }
            // Only key 3 carries an extra long before the scroll value, so this read must stay
            // ahead of the scroll read.
            if (roomKey == 3) {
                TabbedMenu.totalValue = packet.stream.readLong();
            }

            // A saved position at or past the new value is reset. For example, with a last
            // position of 12 and a new value of 10 it becomes 0, while 5 with 10 is kept.
            TabbedMenu.tabScrollPos[tab] = packet.stream.readShort();
            if (TabbedMenu.tabLastPos[tab] >= TabbedMenu.tabScrollPos[tab]) {
                TabbedMenu.tabLastPos[tab] = 0;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Only actor type 0 is handled: it carries sprite bytes, a name, two ignored fields, a flag, a
     * cache key and a kind. Kind 1 adds a frame blob. That blob is decoded once per key and shared
     * through Sprite.cache.
     */
    public static void readResourceData(NetPacket packet) {
        try {

            short actorType = (short) packet.stream.readUnsignedByte();
            short fileId = packet.stream.readShort();

            if (actorType == 0) {
                // The sprite byte length comes from a single byte and is read before the bytes
                // themselves.
                byte[] data = new byte[packet.stream.readByte()];
                packet.stream.read(data, 0, data.length);
                // loadSprite must run before the following lines, which index
                // Draw.sprites[fileId].
                Draw.loadSprite(fileId, data);
                Draw.sprites[fileId].name = packet.stream.readUTF();

                // skipped fields
                packet.stream.readByte();

                // This int is read only to move past it.
                packet.stream.readInt();

                Draw.sprites[fileId].flagA = packet.stream.readByte();
                Draw.sprites[fileId].key = packet.stream.readByte();
                byte kind = packet.stream.readByte();
                Draw.sprites[fileId].kind = kind;
                if (kind == 1) {
                    byte[] data1 = new byte[packet.stream.readShort()];
                    packet.stream.read(data1, 0, data1.length);
                    Sprite spr = Draw.sprites[fileId];
                    // A failure while decoding frames is swallowed here, so the sprite keeps its
                    // raw data and whatever frames were added before the error.
                    try {
                        // The raw blob is stored even when the cache supplies frames, so data is
                        // always set.
                        spr.data = data1;
                        Vector cachedFrames;
                        // frames already decoded for this key are shared
                        if ((cachedFrames = (Vector) Sprite.cache.get(new StringBuffer().append(spr.key).toString())) != null) {
                            // On a cache hit the shared Vector is reused and the blob is not
                            // parsed again; the key is the decimal text of spr.key, so key 7 looks
                            // up "7".
                            spr.frames = cachedFrames;
                            return;
                        }
                        DataInputStream imageStream;
                        // The blob holds a frame count byte, then for each frame a short length
                        // followed by that many image bytes.
                        byte sourceCount = (imageStream = new DataInputStream(new ByteArrayInputStream(data1))).readByte();
                        for (int i = 0; i < sourceCount; i++) {
                            byte[] imageBytes = new byte[imageStream.readShort()];
                            imageStream.read(imageBytes, 0, imageBytes.length);
                            spr.frames.addElement(new Frame(imageBytes));
                        }
                        // The Vector itself is cached, so every later sprite with the same key
                        // shares this exact instance of frames.
                        Sprite.cache.put(new StringBuffer().append(spr.key).toString(), spr.frames);
                        imageStream.close();
                    } catch (Exception e) {
                    }
                }

            }

        } catch (Exception ioe) {

            ioe.printStackTrace();
        }

    }

    /**
     * Op 0 applies a skill from a kind-12 actor to a list of targets; op 1 sets an expiry on an
     * actor of any kind.
     */
    public static void readSkillUpdate(NetPacket packet) {
        try {
            short fromId = packet.stream.readShort();

            byte op = packet.stream.readByte();
            if (op == 0) {
                short detail = packet.stream.readShort();
                byte n = packet.stream.readByte();
                int[] effectDurations = new int[n];
                int[] effectMaxProps = new int[n];
                Vector v = new Vector();
                GameObject from;
                // If the source is missing, the per-target records are never read; this is
                // harmless only because op 0 stops at the next check.
                if ((from = GameCanvas.camera.findActorOfKind(fromId, (byte) 12)) != null) {
                    for (int i = 0; i < n; i++) {
                        byte toKind = packet.stream.readByte();
                        short toId = packet.stream.readShort();
                        GameObject to;
                        if ((to = GameCanvas.camera.findActorOfKind(toId, toKind)) != null) {
                            // Targets that cannot be found are left out of v, but their numbers
                            // still fill slot i in the arrays. The arrays therefore keep one entry
                            // per record, and v can be shorter than them.
                            v.addElement(to);
                        }
                        effectDurations[i] = packet.stream.readInt();
                        effectMaxProps[i] = packet.stream.readInt();
                    }
                    from.applyChildren(v, detail, effectDurations, effectMaxProps);
                }

            }
            // Op 0 ends here after its work; only op 1 continues.
            if (op != 1) {
                return;
            }
            // The lookup happens before the remaining fields are read, but those fields are still
            // consumed before the null check returns.
            GameObject from = GameCanvas.camera.findActor(fromId);
            short effectKey = packet.stream.readShort();
            long skillAt = packet.stream.readLong();
            if (from == null) {
                return;
            }
            from.setExpiry(effectKey, skillAt);
        } catch (Exception ex) {
        }
    }

    /**
     * The header gives the op, a mark id, an actor id, an expiry and a position. It also gives a
     * layer that picks the lookup, and an actor kind. A Mark is built from the header and then
     * left free, attached to the actor, or used to expire an existing mark.
     */
    public final void readEntityUpdate(NetPacket packet) {

        try {
            byte op = packet.stream.readByte();
            short dur2 = packet.stream.readShort();
            short subId2 = packet.stream.readShort();
            long skillAt2 = packet.stream.readLong();

            int i;
            // Shifting by 4 multiplies by 16, so a byte of 3 gives 48 and a byte of -1 gives -16.
            int x = (packet.stream.readByte() << 4);
            int y = (packet.stream.readByte() << 4);
            byte layer = packet.stream.readByte();
            byte actorKind = packet.stream.readByte();
            MapObject from = (MapObject) (layer == 0 ? findActiveActor(subId2) : findNpcActor(subId2));
            Mark tim = new Mark(dur2);
            tim.expiry = skillAt2;
            tim.x = (short) x;
            tim.y = (short) y;
            tim.layer = layer;
            tim.flag = packet.stream.readByte();
            byte childIdx1 = packet.stream.readByte();
            // The trailing int is optional; without it the mark keeps its default value and
            // processing continues.
            try {
                tim.value = packet.stream.readInt();
            } catch (Exception e) {
            }
            // When there is no actor, or the op is not 1, the mark becomes free-standing, but only
            // for op 0 or actor ids above 32000. It takes the actor's position if that actor
            // exists. Any other mark is discarded.
            if (from == null || op != 1) {
                if (subId2 > 32000 || op == 0) {
                    if (from != null) {
                        tim.x = from.x;
                        tim.y = from.y;
                    }
                    actors.addElement(tim);
                }
                return;
            }
            // Kind 0 never duplicates a mark id. If the id already exists, child index 1 expires
            // it and anything else leaves it unchanged. If the id is new, only child index 0 adds
            // the mark.
            if (actorKind == 0) {
                byte childIdx = childIdx1;
                Mark effect = tim;
                MapObject actor = from;
                for (i = 0; i < actor.marks.size(); i++) {
                    if (((Mark) actor.marks.elementAt(i)).id == effect.id) {
                        if (childIdx == 1) {
                            ((Mark) actor.marks.elementAt(i)).expiry = 0L;
                        }
                        return;
                    }
                }
                if (childIdx == 0) {
                    actor.marks.addElement(effect);
                }
                return;
            }
            // Other kinds let the actor's own addMark decide what the child index means.
            from.addMark(tim, childIdx1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only subcommand 0 is handled: it gives a timer to an actor found by kind and id.
     */
    public final void readTimedEffect(NetPacket packet) {

        try {
            switch (packet.stream.readByte()) {
                case 0:
                    final byte actorKind = packet.stream.readByte();
                    final short actorId = packet.stream.readShort();
                    final short skillId = packet.stream.readShort();
                    final int duration = packet.stream.readInt();
                    // This boolean is read only to move past it.
                    packet.stream.readBoolean();
                    boolean permanent = packet.stream.readBoolean();
                    long expireTime;
                    // A duration of 0 or less leaves the expiry at 0; for example, 3000 gives the
                    // current time plus 3000 ms.
                    expireTime = 0;
                    if (duration > 0) {
                        expireTime = System.currentTimeMillis() + duration;
                    }
                    GameObject to = this.findActorOfKind(actorId, actorKind);
                    byte slot = 0;
                    try {
                        // The slot byte is optional and defaults to 0 when the packet ends early.
                        slot = packet.stream.readByte();
                    } catch (Exception e) {

                    }
                    if (to != null) {
                        // The extra byte argument comes from Draw.randomRange(1, 8) on each call.
                        to.applyTimer(skillId, expireTime, permanent, (byte) Draw.randomRange(1, 8), slot);
                    }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a mark that lasts 5000 and copies the target's position and layer. Placement 0
     * attaches it to the target; any other value adds it to the camera's free-standing actors at
     * that spot.
     */
    public static void spawnMark(MapObject target, int markId, int effectId, int placement) {
        Mark mark;
        (mark = new Mark(markId)).expiry = 5000L;
        mark.x = target.x;
        mark.y = target.y;
        mark.layer = target.layer;
        mark.flag = 0;
        mark.effectId = effectId;
        if (placement == 0) {
            target.addMark(mark, 0);
            return;
        }
        GameCanvas.camera.actors.addElement(mark);
    }

    /**
     * The current screen is painted first so the banner lands on top: at y 40 while the camera
     * screen is current, and at 15 otherwise.
     */
    public static void paintBanner(Graphics g) {
        GameCanvas.paintScreen(g);

        if (bannerImage != null) {
            int y = 15;
            if (GameCanvas.currentScreen == GameCanvas.camera) {
                y = 40;
            }
            g.drawImage(bannerImage, 0, y, 0);
        }

    }

    /**
     * Lets static code reach the instance method buildActionMenu.
     */
    static void callBuildActionMenu(Camera camera, int index, Vector items) {
        camera.buildActionMenu(index, items);
    }

    /**
     * The first field starts active and takes dialog focus; the second uses input mode 3. The
     * 140-wide dialog starts 70 left of centerX, so it is centred horizontally. Its top is 120
     * plus one line height above the bottom. Confirm hands both fields, the mode and the text to
     * ConfirmAction.
     */
    static void showInputDialog(Camera camera, int mode, String text, String caption) {
        InputField first;
        (first = new InputField(10, 40, 120, BaseScreen.lineHeight)).active = true;
        Dialog.getInstance().focusHandle = first.handle;
        InputField second;
        (second = new InputField(10, 75, 120, BaseScreen.lineHeight)).inputMode = 3;
        Dialog dialog = Dialog.getInstance();
        int left = GameCanvas.centerX - 70;
        int top = GameCanvas.screenHeight - BaseScreen.lineHeight - 120;
        String[] table = texts;
        dialog.open(left, top, 140, 100, caption, new MenuCommand(table[156], new ConfirmAction(camera, mode, text, first, second)));
        Dialog.getInstance().cancelCommand = new MenuCommand(table[39], new CancelAction());
        // Grouping the two fields gives the dialog one handler for input across both fields.
        Dialog.getInstance().inputHandler = new InputFieldGroup(first, second);
        Dialog.getInstance().show();
    }

    /**
     * Lets static code reach the instance method maybeShowIntro.
     */
    static void callMaybeShowIntro(Camera camera) {
        camera.maybeShowIntro();
    }

    /**
     * Only a one-character string has its character XORed with 'b'; longer strings come back as
     * their unchanged characters.
     */
    private static char[] decodeChars(String s) {
        char[] a = s.toCharArray();
        if (a.length < 2) {
            a[0] = (char) (a[0] ^ 'b');
        }
        return a;
    }

    // XOR with a repeating 7-character key
    private static String decodeString(char[] c) {
        // The key character depends on i % 7, so index 8 uses the same key character as index 1.
        // The array is changed in place.
        for (int i = 0, len = c.length; i < len; i++) {
            c[i] = (char) (c[i] ^ (i % 7 == 0 ? 'T'
                    : (i % 7 == 1 ? 'S' : (i % 7 == 2 ? '\f'
                    : (i % 7 == 3 ? '\021' : (i % 7 == 4 ? '~'
                    : (i % 7 == 5 ? '\016' : '\142')))))));
        }
        // Interning makes equal decoded strings share a single instance.
        return new String(c).intern();
    }

    /**
     * Sets each static field back to zero, false or null, while instance fields such as actors and
     * cursorX are left alone. After this call, texts is null and must be loaded again before
     * showInputDialog.
     */
    public static void clears() {
        title = null;
        maxLevel = 0;
        exitY = 0;
        combo = 0;
        cooldownH = 0;
        cooldownC = 0;
        animationStep = 0;
        cameraX = 0;
        cameraY = 0;
        bonusCount = 0;
        cooldown = 0;
        fadeIn = false;
        isBusy = false;
        effects = null;
        inDungeon = false;
        eventQueue = null;
        areaWidth = 0;
        areaHeight = 0;
        beatCount = 0;
        columns = 0;
        alerts = null;
        bestScore = 0;
        difficulty = 0;
        activeMenu = null;
        background = null;
        backgroundImage = null;
        frameImages = null;
        bannerImage = null;
        icon = null;
        bubbles = null;
        elapsedMs = 0L;
        focusIndex = 0;
        pendingCount = 0;
        screenWidth = 0;
        screenHeight = 0;
        activeUnit = null;
        activeRoom = null;
        cooldownSlotA = 0;
        cooldownSlotB = 0;
        cooldownSlotC = 0;
        cooldownSlotD = 0;
        lootIds = null;
        lootTimes = null;
        itemIds = null;
        iconImages = null;
        menuLabels = null;
        hints = null;
        isActive = false;
        isMuted = false;
        isFullscreen = false;
        banners = null;
        chatBuffers = null;
        actorList = null;
        effectList = null;
        layers = null;
        strings = null;
        colorIndex = 0;
        random = null;
        powerSize = 0;
        powerLimit = 0;
        startTime = 0L;
        actionDelay = 0;
        grid = null;
        lastTickTime = 0L;
        autoMode = false;
        hasMapData = false;
        isDirty = false;
        paused = false;
        loaded = false;
        broadcasting = false;
        frameTime = 0L;
        currentPanel = null;
        level = 0;
        waiting = false;
        activeTarget = 0;
        colorTable = null;
        chargeLevel = 0;
        lang = 0;
        offsets = null;
        levelIds = null;
        levelGroups = null;
        unlockIds = null;
        animationTimer = 0;
        rowCount = 0;
        gold = 0;
        frameCount = 0;
        scrollAmount = 0;
        scrollLimit = 0;
        tickCount = 0;
        tickLimit = 0;
        offsetX = 0;
        offsetY = 0;
        lastKey = 0;
        keyRepeat = 0;
        packetBuffers = null;
        bufferMode = 0;
        bufferFlags = 0;
        initialized = false;
        networkSession = null;
        leftPanel = null;
        rightPanel = null;
        centerPanel = null;
        pendingItems = null;
        pendingEffects = null;
        tileData = null;
        tileProps = null;
        texts = null;
    }
}
