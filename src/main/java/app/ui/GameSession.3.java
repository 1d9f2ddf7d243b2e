/*
 * Turns server replies into client state. Each handler reads fields from a Command's input stream
 * in one fixed order and applies them to shared screens and stores: InventoryScreen2,
 * TabMenuScreen's tab lists, GameResources slots, entities found through the session's lookups,
 * and the session's own entities vector. Fields are read by position, so an early return can leave
 * the rest of a message unread. A read failure is caught inside the handler, either silently or
 * with a printed stack trace, and any changes made before it stay in place. The remaining static
 * methods spawn pickup objects, draw the banner, forward to instance menu and prompt methods,
 * build a two-row confirmation popup, and reset the static fields through clears().
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Game session screen. Reads server replies into lists, items, resources,
// skills and timed effects, offers helpers for dialogs, lists and spawning,
// and holds the static reset routine.
public final class GameSession extends BaseScreen {

    public static String title;
    public int scrollX;
    public int scrollY;
    private int[] dirDy = { -3, 2, -1, 1 };
    private int selectedIndex = -1;
    public static int frameCount;
    public static int frameCounter;
    private static int elapsedTime;
    private static int cachedCount;
    private static int expValue;
    private static int goldValue;
    public static int cameraX;
    public static int cameraY;
    private static int blinkTimer;
    private static int animFrame;
    private static boolean autoMode;
    private static boolean darkened;
    /**
     * Instance list, separate from the static state, to which handlePlayerInfo and spawnItem
     * append ObjectInstance records that are not attached to a tile; clears() leaves it untouched.
     */
    public Vector entities = new Vector();
    public static Vector effects;
    public static boolean active2;
    public static Vector cache;
    public static int mode;
    public static int screenHeight;
    private static int flagA;
    private static int flagB;
    public static Vector bannerQueue;
    public static int alphaLevel;
    public static byte activeStat;
    public static Point hero;
    public static Image cursorImage;
    public static Image frameImage;
    public static Image[] frameImages;
    public static Image bannerImage;
    public static Image iconImage;
    private int chatOffset;
    private static Vector bullets;
    private static long lastActionTime;
    public static int attackMode;
    private static int lives;
    public static int killCount;
    public static int idleCounter;
    private static ListItem activeTarget;
    public static ListItem currentCamera;
    public static byte modeByte;
    public static byte facing;
    public static byte regionMinY;
    public static byte kindByte;
    public static int[] colorTable;
    public static int[] cooldownStart;
    public static short[] frameTable;
    public static Image[] tileImages;
    public static String[] labels;
    public static String[] hints;
    private static boolean flagA2;
    private static boolean flagB2;
    private static boolean buildingLookupBusy;
    public static Vector hudPopups;
    public static Vector dropList;
    public static Vector dialogQueue;
    public static Vector effects4;
    private static Entity[] entities2;
    static String[] captions;
    public static byte difficulty;
    static Random random;
    public static int viewWidth;
    public static int viewHeight;
    private static long seedLong;
    public static short moveDelay;
    private static int[][] colorGrid;
    public static long deadline;
    public static boolean allowBatch;
    public static boolean combatFlag;
    private static boolean closing;
    private static boolean lowHpFlagA;
    private static boolean lowHpFlagB;
    public static boolean assistOn;
    private boolean dirty2;
    public static long lastTick;
    public static Emitter dialog;
    public static int cursorIndex;
    private static boolean blinking;
    public static int counter;
    private static int[] borderColors;
    public static byte dirX;
    public static byte mana;
    private static int[] cellIndex;
    public static short[] cellX;
    public static short[][] cellY;
    private static short[] cellFlags;
    private static int cellSum;
    private static int combo;
    public static int columnCount;
    public static int chapter;
    private static int bossHealth;
    private static int bossPhase;
    private static int bonusTimer;
    private static int shotCount;
    private static int missCount;
    private static int hitStreak;
    private static int gameState;
    private static int lastHighScore;
    public static byte[][] paletteData;
    public static byte bossType;
    public static byte cursorOffsetY;
    private static boolean pathFailed;
    private Vector chatLog;
    private static Camera activeMenu;
    public static Emitter hudPanelA;
    public static Emitter hudPanelB;
    public static Emitter battleHost;
    private static Vector eventList;
    private static Vector achievements;
    public static byte[][] blockMask;
    public static int[][] mapCells;
    /**
     * Text table that showDialog reads by index for its two button labels; clears() sets it to
     * null, so it must be filled again before a dialog is shown.
     */
    private static String[] strings;

    /**
     * Reacts to a lobby reply. A leading 0 opens InventoryScreen2 from this screen in mode 1 and
     * nothing more is read; otherwise a hint string and a status byte follow. The hint is pushed
     * into the inventory screen only when that screen is current, while a status of 1 clears its
     * selection and marks it ready whichever screen is showing.
     */
    public final void handleLobbyReply(final Command command) {
        try {
            if (command.in.readByte() == 0) {
                InventoryScreen2.getInstance().activateFrom(this);
                InventoryScreen2.getInstance().setMode((byte)1, false);
                return;
            }
            final String hint = command.in.readUTF();
            final byte status = command.in.readByte();
            if (GameCanvas.currentScreen == InventoryScreen2.getInstance()) {
                InventoryScreen2.getInstance().hintText = hint;
                final InventoryScreen2 instance;
                (instance = InventoryScreen2.getInstance()).refreshLists(false, true);
                instance.showHint = true;
                GameCanvas.refreshCanvas();
            }
            if (status != 1) {
                return;
            }
            InventoryScreen2.getInstance().clearSelection();
            InventoryScreen2.ready = true;
        }
        catch (Exception ex) {}
    }

    /**
     * Opens InventoryScreen2 in mode 0 on action 0, and on action 4 forwards a slot update to
     * whatever screen is current; any other action byte is consumed and ignored.
     */
    public final void handleAction(final Command command) {
        try {
            final byte action;
            if ((action = command.in.readByte()) == 0) {
                InventoryScreen2.getInstance().activateFrom(this);
                InventoryScreen2.getInstance().setMode((byte)0, false);
                return;
            }
            if (action != 4) {
                return;
            }
            // Java evaluates arguments left to right, so the short and the two bytes are read from
            // the stream in wire order: the short first, then the two bytes.
            GameCanvas.currentScreen.handleSlotAction(command.in.readShort(), command.in.readByte(), command.in.readByte());
        }
        catch (Exception ex) {}
    }

    /**
     * Replaces one of TabMenuScreen's tab lists with the party members in the reply, while a tab
     * byte of -1 instead returns the screen stack to the current screen. A count byte is followed
     * by that many member records, each read field by field together with a buff list, and then by
     * trailers that depend on the tab.
     */
    public static void handleItemList(final Command command) {
        try {
            final byte tab;
            if ((tab = command.in.readByte()) == -1) {
                GameCanvas.screenStack.returnTo(GameCanvas.currentScreen);
                return;
            }
            // Tabs 3 and 4 are stored in lists 4 and 5, so list 3 is never filled from here; other
            // tab values index the list directly, e.g. tab 2 goes to list 2.
            byte listIndex = tab;
            if (tab == 3) {
                listIndex = 4;
            }
            else if (tab == 4) {
                listIndex = 5;
            }
            ((Vector)TabMenuScreen.tabLists.elementAt(listIndex)).removeAllElements();
            // The count is a signed byte; a value of 0 or below reads no members.
            for (byte memberCount = command.in.readByte(), n = 0; n < memberCount; ++n) {
                final PartyMember member;
                (member = new PartyMember()).dirty = true;
                member.equipIndex = command.in.readByte();
                member.unitId = command.in.readShort();
                member.bonusLevel = command.in.readByte();
                member.cost = command.in.readByte();
                member.mp = command.in.readShort();
                member.hp = command.in.readShort();
                member.rowIndex = command.in.readByte();
                member.colIndex = command.in.readByte();
                member.groupId = command.in.readByte();
                member.weaponType = command.in.readByte();
                member.stance = command.in.readByte();
                member.tier = command.in.readByte();
                member.grade = command.in.readByte();
                member.alertFlag = command.in.readByte();
                member.title = command.in.readUTF();
                member.detailText = command.in.readUTF();
                member.ownerName = command.in.readUTF();
                member.exp = command.in.readInt();
                member.reviveCount = command.in.readInt();
                member.expireTime = command.in.readLong();
                member.subtitle = command.in.readUTF();
                // Each buff is an unsigned byte id widened to short plus a signed short value,
                // e.g. byte 0xC8 followed by short 0x0005 gives id 200 and value 5.
                member.buffs.removeAllElements();
                for (byte buffCount = command.in.readByte(), b = 0; b < buffCount; ++b) {
                    final Attribute attribute = new Attribute((short)command.in.readUnsignedByte(), command.in.readShort());
                    member.buffs.addElement(attribute);
                }
                ((Vector)TabMenuScreen.tabLists.elementAt(listIndex)).addElement(member);
            }
            // The trailers are keyed on the raw tab, not the list index: tab 0 refreshes slot 3,
            // and only tab 3 carries a long credits value before the final short.
            if (tab == 0) {
                TabMenuScreen.refreshSlot3();
            }
            if (tab == 3) {
                TabMenuScreen.credits = command.in.readLong();
            }
            // The final short is stored in tabCursorX for this list, and tabCursorY is reset to 0
            // when it is not below that value, e.g. a new value of 5 with Y at 7 gives 0, while Y
            // at 3 stays 3.
            TabMenuScreen.tabCursorX[listIndex] = command.in.readShort();
            if (TabMenuScreen.tabCursorY[listIndex] >= TabMenuScreen.tabCursorX[listIndex]) {
                TabMenuScreen.tabCursorY[listIndex] = 0;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads one resource slot from the reply. An unsigned section byte and a slot short lead, and
     * only section 0 is parsed further, so for other sections the rest of the message stays
     * unread. The slot number indexes GameResources.slots directly and must be within that array.
     */
    public static void handleResourceData(final Command command) {
        try {
            final short section = (short)command.in.readUnsignedByte();
            final short slot = command.in.readShort();
            if (section == 0) {
                // A signed length byte precedes the raw slot data, which is handed to
                // GameResources.setSlotData before the slot's name and attributes are read.
                final byte[] slotData = new byte[command.in.readByte()];
                command.in.read(slotData, 0, slotData.length);
                GameResources.setSlotData(slot, slotData);
                GameResources.slots[slot].name = command.in.readUTF();
                // One byte and one int sit between the name and the type byte and are read only to
                // skip them.
                command.in.readByte();
                command.in.readInt();
                GameResources.slots[slot].type = command.in.readByte();
                GameResources.slots[slot].key = command.in.readByte();
                final byte format = command.in.readByte();
                GameResources.slots[slot].kind = format;
                // Kind 1 carries a blob of frames prefixed by a short length; other kinds end the
                // message here.
                if (format == 1) {
                    final byte[] frameBytes = new byte[command.in.readShort()];
                    command.in.read(frameBytes, 0, frameBytes.length);
                    final ResourceEntry entry = GameResources.slots[slot];
                    try {
                        entry.data = frameBytes;
                        // frames already decoded for this key are shared
                        final Vector cached;
                        // The cache key is the key byte as a decimal string, e.g. key 7 becomes
                        // "7". On a hit the entry takes the cached Vector itself, so every entry
                        // with that key shares one frames list, and the blob is not parsed.
                        if ((cached = (Vector)ResourceEntry.cache.get(entry.key + "")) != null) {
                            entry.frames = cached;
                            return;
                        }
                        final DataInputStream in;
                        // The blob holds a count byte and then, for each frame, a short length and
                        // that many bytes; frames are appended to entry.frames without clearing it
                        // first.
                        for (byte count = (in = new DataInputStream(new ByteArrayInputStream(frameBytes))).readByte(), n = 0; n < count; ++n) {
                            final byte[] frame = new byte[in.readShort()];
                            in.read(frame, 0, frame.length);
                            entry.frames.addElement(new FrameData(frame));
                        }
                        // The list is cached only after every frame has been parsed. A failure
                        // inside the loop is swallowed by the inner catch, so nothing is cached
                        // for the key and entry.frames keeps the frames read so far.
                        ResourceEntry.cache.put(entry.key + "", entry.frames);
                        in.close();
                    }
                    catch (Exception ex) {}
                }
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Applies a skill use or an expiry to an entity. Action 0 carries a skill id and per-target
     * records for the entity of type 12 with the given id. Action 1 carries an expiry for any
     * entity with that id. Other action bytes end after the header.
     */
    public static void handleSkillUpdate(final Command command) {
        try {
            final short entityId = command.in.readShort();
            final byte action;
            if ((action = command.in.readByte()) == 0) {
                final short skillId = command.in.readShort();
                final byte targetCount;
                final int[] values = new int[targetCount = command.in.readByte()];
                final int[] extraValues = new int[targetCount];
                final Vector vector = new Vector();
                final ListItem entity;
                // When the caster is not found, the target records stay unread, because only the
                // loop inside this branch consumes them.
                if ((entity = GameCanvas.gameSession.findEntityOfType(entityId, (byte)12)) != null) {
                    for (int n = 0; n < targetCount; ++n) {
                        final byte targetType = command.in.readByte();
                        final short targetId = command.in.readShort();
                        final ListItem target;
                        // Unknown targets are dropped from the vector, but their two ints still
                        // land at index n. With 3 records and the second target missing, the
                        // vector holds 2 targets while both arrays keep 3 slots.
                        if ((target = GameCanvas.gameSession.findEntityOfType(targetId, targetType)) != null) {
                            vector.addElement(target);
                        }
                        values[n] = command.in.readInt();
                        extraValues[n] = command.in.readInt();
                    }
                    entity.setChildren(vector, skillId, values, extraValues);
                }
            }
            // An action 0 message ends here after its targets are applied.
            if (action != 1) {
                return;
            }
            // Both expiry fields are read before the null check, so the stream is consumed whether
            // or not the entity exists.
            final ListItem expiring = GameCanvas.gameSession.findAnyEntity(entityId);
            final short expiryId = command.in.readShort();
            final long expiry = command.in.readLong();
            if (expiring == null) {
                return;
            }
            expiring.setExpiry(expiryId, expiry);
        }
        catch (Exception ex) {}
    }

    /**
     * Places an object instance from the reply either on an actor or building tile or in the
     * session's entities list. The owner is looked up as an actor for layer 0 and as a building
     * for any other layer.
     */
    public final void handlePlayerInfo(final Command command) {
        try {
            final byte action = command.in.readByte();
            final short objectId = command.in.readShort();
            final short ownerId = command.in.readShort();
            final long expiry = command.in.readLong();
            // Coordinates arrive as signed bytes scaled by 16, e.g. 3 becomes 48 and -2 becomes
            // -32.
            final int x = command.in.readByte() << 4;
            final int y = command.in.readByte() << 4;
            final byte layer = command.in.readByte();
            final byte placement = command.in.readByte();
            final Tile tile = (Tile)(layer == 0 ? this.findActor(ownerId) : this.findBuilding(ownerId));
            final ObjectInstance instance;
            (instance = new ObjectInstance(objectId)).expiry = expiry;
            instance.x = (short)x;
            instance.y = (short)y;
            instance.layer = layer;
            instance.state = command.in.readByte();
            final byte mode = command.in.readByte();
            // The trailing int is optional: if the message ends before it, the instance keeps its
            // default value and handling goes on.
            try {
                instance.value = command.in.readInt();
            }
            catch (Exception ex2) {}
            // Action 1 with a known tile updates the tile itself and never reaches the entities
            // list.
            if (tile != null && action == 1) {
                // Objects are matched by id. On a match, mode 1 zeroes that object's expiry and
                // any other mode leaves it as it is; with no match, only mode 0 adds the new
                // instance.
                if (placement == 0) {
                    // an object already on the tile is expired or kept; a new one is added
                    for (int n = 0; n < tile.objects.size(); ++n) {
                        if (((ObjectInstance)tile.objects.elementAt(n)).id == instance.id) {
                            if (mode == 1) {
                                ((ObjectInstance)tile.objects.elementAt(n)).expiry = 0L;
                            }
                            return;
                        }
                    }
                    if (mode == 0) {
                        tile.objects.addElement(instance);
                    }
                    return;
                }
                // Any placement other than 0 hands the instance and the mode to the tile's own
                // addObject.
                tile.addObject(instance, mode);
                return;
            }
            // Only action 0 or an owner id above 32000 reaches the entities list, e.g. action 1
            // with no tile and owner 100 is dropped, while owner 32001 is kept.
            if (ownerId <= 32000 && action != 0) {
                return;
            }
            // When the owner tile exists, its position replaces the coordinates from the reply.
            if (tile != null) {
                instance.x = tile.x;
                instance.y = tile.y;
            }
            this.entities.addElement(instance);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a timed action on an entity for sub-command 0; any other sub-command byte is consumed
     * and ignored.
     */
    public final void handleTimedEffect(final Command command) {
        try {
            switch (command.in.readByte()) {
                case 0: {
                    final byte entityType = command.in.readByte();
                    final short entityId = command.in.readShort();
                    final short actionId = command.in.readShort();
                    final int duration = command.in.readInt();
                    // This boolean is read only to keep the stream aligned.
                    command.in.readBoolean();
                    final boolean repeat = command.in.readBoolean();
                    long endTime;
                    // A positive duration becomes an absolute end time in milliseconds, e.g. 1500
                    // read at clock 10000 gives 11500; zero or a negative duration gives 0.
                    if (duration > 0) {
                        endTime = duration + System.currentTimeMillis();
                    }
                    else {
                        endTime = 0L;
                    }
                    final ListItem entity = this.findEntityOfType(entityId, entityType);
                    byte variant;
                    // The variant byte is optional and falls back to 0 when the message ends
                    // early; it is read whether or not the entity was found.
                    try {
                        variant = command.in.readByte();
                    }
                    catch (Exception ex) {
                        variant = 0;
                    }
                    if (entity != null) {
                        // The fifth argument is drawn fresh from GameResources.randomRange(1, 8)
                        // each time an action starts.
                        entity.startAction(actionId, endTime, repeat, (byte)GameResources.randomRange(1, 8), variant);
                        return;
                    }
                    break;
                }
                default: {
                    return;
                }
            }
        }
        catch (Exception ex2) {}
    }

    /**
     * Creates a pickup object at the tile's position and layer, with a fixed expiry of 5000 and
     * state 0. An immediate value of 0 puts it on the tile with mode 0. Any other value adds it to
     * the game session's entities vector, which needs GameCanvas.gameSession to be set.
     */
    public static void spawnItem(final Tile tile, final int id, final int quantity, final int immediate) {
        final ObjectInstance instance;
        (instance = new ObjectInstance(id)).expiry = 5000L;
        instance.x = tile.x;
        instance.y = tile.y;
        instance.layer = tile.layer;
        instance.state = 0;
        instance.quantity = quantity;
        if (immediate == 0) {
            tile.addObject(instance, 0);
            return;
        }
        GameCanvas.gameSession.entities.addElement(instance);
    }

    /**
     * Paints the backdrop and then, if a banner image is loaded, draws it at x 0 with anchor 0,
     * which MIDP treats as top-left. The banner sits at y 40 over the game session and at y 15
     * over any other screen.
     */
    public static void drawBanner2(final Graphics graphics) {
        GameCanvas.drawBackdrop(graphics);
        if (GameSession.bannerImage != null) {
            int y = 15;
            if (GameCanvas.currentScreen == GameCanvas.gameSession) {
                y = 40;
            }
            graphics.drawImage(GameSession.bannerImage, 0, y, 0);
        }
    }

    /**
     * Static bridge to the given session's instance menu builder.
     */
    static void showList(final GameSession session, final int index, final Vector vector) {
        session.buildMenu(index, vector);
    }

    /**
     * Builds a confirmation popup from two rectangles. The first is made visible and supplies the
     * popup's content bounds; the second is split into 3 columns. The command labelled
     * strings[156] runs a DialogAction holding the session, the index, the value and both
     * rectangles. The command labelled strings[39] runs DialogCancel and is stored in okAction.
     * Both rectangles also become the popup's overlay selection before it is activated.
     */
    static void showDialog(final GameSession session, final int index, final String value, final String message) {
        final Rect rect;
        (rect = new Rect(10, 40, 120, BaseScreen.indicatorSize)).visible = true;
        InfoPopup.getInstance().content = rect.bounds;
        final Rect rect2;
        (rect2 = new Rect(10, 75, 120, BaseScreen.indicatorSize)).columns = 3;
        // The popup box is 140 by 100. On a 240 by 320 canvas with an indicator size of 20 it is
        // placed at x 50 and y 180.
        InfoPopup.getInstance().configure(GameCanvas.canvasWidth / 2 - 70, GameCanvas.canvasHeight - BaseScreen.indicatorSize - 120, 140, 100, message, new Command2(GameSession.strings[156], new DialogAction(session, index, value, rect, rect2)));
        InfoPopup.getInstance().okAction = new Command2(GameSession.strings[39], new DialogCancel());
        InfoPopup.getInstance().overlay = new Selection(rect, rect2);
        InfoPopup.getInstance().activate();
    }

    /**
     * Static bridge to showIntroPrompt on the given session.
     */
    static void refresh(final GameSession session) {
        session.showIntroPrompt();
    }

    /**
     * Returns the string's characters, flipping the lone character with 'b' when the string has a
     * single character; longer strings come back unchanged.
     */
    private static char[] toXorChars(final String s) {
        final char[] chars;
        if ((chars = s.toCharArray()).length < 2) {
            chars[0] ^= 'b';
        }
        return chars;
    }

    // XOR-decodes an entry of the obfuscated string table with a 7-byte key
    private static String decodeXor(final char[] chars) {
        // The key position restarts every 7 characters, so characters 0, 7 and 14 share a key
        // value. The array passed in is changed in place, and the result is interned, so equal
        // results share one String instance.
        for (int length = chars.length, i = 0; i < length; ++i) {
            chars[i] ^= (char)((i % 7 == 0) ? 84 : ((i % 7 == 1) ? 83 : ((i % 7 == 2) ? 12 : ((i % 7 == 3) ? 17 : ((i % 7 == 4) ? 126 : ((i % 7 == 5) ? 14 : 98))))));
        }
        return new String(chars).intern();
    }

    /**
     * Returns each static field listed above to its Java default, null for references, which
     * releases the images, tables, vectors and the Random. Instance fields such as entities,
     * scrollX and chatLog keep their values.
     */
    public static void clears() {
        GameSession.title = null;
        GameSession.frameCount = 0;
        GameSession.frameCounter = 0;
        GameSession.elapsedTime = 0;
        GameSession.cachedCount = 0;
        GameSession.expValue = 0;
        GameSession.goldValue = 0;
        GameSession.cameraX = 0;
        GameSession.cameraY = 0;
        GameSession.blinkTimer = 0;
        GameSession.animFrame = 0;
        GameSession.autoMode = false;
        GameSession.darkened = false;
        GameSession.effects = null;
        GameSession.active2 = false;
        GameSession.cache = null;
        GameSession.mode = 0;
        GameSession.screenHeight = 0;
        GameSession.flagA = 0;
        GameSession.flagB = 0;
        GameSession.bannerQueue = null;
        GameSession.alphaLevel = 0;
        GameSession.activeStat = 0;
        GameSession.hero = null;
        GameSession.cursorImage = null;
        GameSession.frameImage = null;
        GameSession.frameImages = null;
        GameSession.bannerImage = null;
        GameSession.iconImage = null;
        GameSession.bullets = null;
        GameSession.lastActionTime = 0L;
        GameSession.attackMode = 0;
        GameSession.lives = 0;
        GameSession.killCount = 0;
        GameSession.idleCounter = 0;
        GameSession.activeTarget = null;
        GameSession.currentCamera = null;
        GameSession.modeByte = 0;
        GameSession.facing = 0;
        GameSession.regionMinY = 0;
        GameSession.kindByte = 0;
        GameSession.colorTable = null;
        GameSession.cooldownStart = null;
        GameSession.frameTable = null;
        GameSession.tileImages = null;
        GameSession.labels = null;
        GameSession.hints = null;
        GameSession.flagA2 = false;
        GameSession.flagB2 = false;
        GameSession.buildingLookupBusy = false;
        GameSession.hudPopups = null;
        GameSession.dropList = null;
        GameSession.dialogQueue = null;
        GameSession.effects4 = null;
        GameSession.entities2 = null;
        GameSession.captions = null;
        GameSession.difficulty = 0;
        GameSession.random = null;
        GameSession.viewWidth = 0;
        GameSession.viewHeight = 0;
        GameSession.seedLong = 0L;
        GameSession.moveDelay = 0;
        GameSession.colorGrid = null;
        GameSession.deadline = 0L;
        GameSession.allowBatch = false;
        GameSession.combatFlag = false;
        GameSession.closing = false;
        GameSession.lowHpFlagA = false;
        GameSession.lowHpFlagB = false;
        GameSession.assistOn = false;
        GameSession.lastTick = 0L;
        GameSession.dialog = null;
        GameSession.cursorIndex = 0;
        GameSession.blinking = false;
        GameSession.counter = 0;
        GameSession.borderColors = null;
        GameSession.dirX = 0;
        GameSession.mana = 0;
        GameSession.cellIndex = null;
        GameSession.cellX = null;
        GameSession.cellY = null;
        GameSession.cellFlags = null;
        GameSession.cellSum = 0;
        GameSession.combo = 0;
        GameSession.columnCount = 0;
        GameSession.chapter = 0;
        GameSession.bossHealth = 0;
        GameSession.bossPhase = 0;
        GameSession.bonusTimer = 0;
        GameSession.shotCount = 0;
        GameSession.missCount = 0;
        GameSession.hitStreak = 0;
        GameSession.gameState = 0;
        GameSession.lastHighScore = 0;
        GameSession.paletteData = null;
        GameSession.bossType = 0;
        GameSession.cursorOffsetY = 0;
        GameSession.pathFailed = false;
        GameSession.activeMenu = null;
        GameSession.hudPanelA = null;
        GameSession.hudPanelB = null;
        GameSession.battleHost = null;
        GameSession.eventList = null;
        GameSession.achievements = null;
        GameSession.blockMask = null;
        GameSession.mapCells = null;
        GameSession.strings = null;
    }
}
