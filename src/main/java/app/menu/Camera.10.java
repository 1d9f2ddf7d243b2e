/*
 * Turns server packets into game state for the map screen: spawned NPCs, inventory and wheel
 * screens, item lists, timers and notices, quest entries, dialog options and attack animations.
 * Each reader pulls fields from packet.input in a fixed order and stores them in this screen's
 * vectors, in static fields such as buffA/buffB/buffC, cacheA and networkSession, or in singleton
 * screens that it then shows. Quest entries stored by readQuests are read back by highlightUnit,
 * buildMenu and getIcon, which test the three slot entries and then the giver entries in cacheA.
 * Every reader except readChat wraps its parsing in a try block, so a short or malformed packet
 * keeps whatever was stored before the failing read. The static vectors alerts, effects, cacheA
 * and cacheB are used here without null checks, so they must exist before these methods run.
 */
package app.menu;
import java.io.PrintStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class Camera extends BaseScreen {
    public int cursorX;
    private int[] dirDx = {};
    private int[] dirDy = {};

    private int selectedIndex = -1;

    public static int screenWidth;
    public static int screenHeight;

    private static int frameCounter2;
    private static int lastTouchY;
    private static int mapOffsetX;

    /**
     * Objects on the map; readObjects appends spawned NPCs here and addItem appends items.
     */
    public Vector actors = new Vector<>();
    /**
     * Projectiles appended by addEffect.
     */
    public static Vector effects;
    public Vector messages = new Vector<>();
    public short currentQuest;
    private static Image backgroundImage;

    private int delayTicks;
    /**
     * Object found by readTimer for the running timer; cleared together with networkSession when a
     * timer packet carries zero seconds.
     */
    private static GameObject activeRoom;
    public static String[] labels2;
    /**
     * GameEvent queue filled by queueEvent.
     */
    public static Vector alerts;
    /**
     * Listeners, created on the first addListener call.
     */
    public static Vector actors2;
    /**
     * Source of the random scatter offsets in readSpawns.
     */
    static Random random;
    private Point anchor;
    private boolean dirty;
    private static int[] colorTable;
    public Banner bannerBar;

    private static int cooldownH;
    /**
     * Items added through addItem, which also puts each one into actors.
     */
    private Vector menuItems;

    private Vector chatLines;
    public Button2[] buttons3;
    public Button2[] altTilesets;
    /**
     * Countdown started by readTimer for a non -1 flag with a positive duration.
     */
    private static TimerState networkSession;
    /**
     * Notices keyed by id; readTimer updates the first one with a matching id or appends a new
     * one.
     */
    private Vector pool;
    /**
     * Quest entries of a type other than 0 are stored here by slot: slot 0 in buffA, 1 in buffB, 2
     * in buffC.
     */
    public static Buff buffA;
    public static Buff buffB;
    public static Buff buffC;

    /**
     * Type-0 quest entries, emptied whenever readQuests receives a type-0 batch.
     */
    private static Vector cacheA;

    /**
     * Marks added by addMark, holding at most one mark per object id.
     */
    private static Vector cacheB;

    /**
     * Text table read at fixed indexes for messages and button labels.
     */
    private static String[] strings;

    /**
     * Any key other than -1 appends a new event, including other negative keys; the -1 case
     * appends nothing.
     */
    public static void queueEvent(byte key, int value, int extra) {
        if (key != -1) {
            alerts.addElement(new GameEvent(key, value, extra));
        } else {
            // key -1 marks every queued event as expired
            for (int i = 0; i < alerts.size(); i++) {
                ((GameEvent) alerts.elementAt(i)).expired = true;
            }
        }
    }

    /**
     * Upserts properties of the map object with the given id: keys and values are paired by index,
     * so values must be at least as long as keys. If no object matches, nothing changes.
     */
    public final void updateEntries(short id,
                                    byte[] keys,
                                    byte[] values) {
        MapObject obj;
        if ((obj = (MapObject) findActor(id)) != null) {
            int length = keys.length;
            for (int i = 0; i < length; i++) {
                int found = 0;
                // Size is re-read for each key, so a property appended for an earlier key is found
                // by a later duplicate key and overwritten rather than appended twice. Example:
                // types [1,4], keys {4,7,7}, values {9,2,5} sets type 4 to 9 and appends one
                // type-7 property holding 5.
                int size = obj.properties.size();
                for (int j = 0; j < size; j++) {
                    TileProp prop;
                    if ((prop = (TileProp) obj.properties.elementAt(j)).type == keys[i]) {
                        prop.value = values[i];
                        found = 1;
                        break;
                    }
                }
                // No property had this type, so a new one is attached to the object.
                if (found == 0) {
                    obj.properties.addElement(new TileProp(keys[i], values[i], obj));
                }
            }
        }
    }

    /**
     * The same item goes into both lists, so code that removes it has to handle both.
     */
    public final void addItem(Item item) {
        menuItems.addElement(item);
        actors.addElement(item);
    }

    public static void addListener(Listener listener) {
        if (actors2 == null) {
            actors2 = new Vector<>();
        }
        actors2.addElement(listener);
    }

    /**
     * Fills ItemScreen with the player's entries whose ids fall inside the given tiers. source 0
     * uses Player.listB, 1 uses Player.listC and any other value a merged copy of both. It shows a
     * message instead when the tier list is empty or nothing matches.
     */
    public static void openSelection(String title,
                                     short kind,
                                     Vector list,
                                     int mode,
                                     int source) {
        app.menu.ItemScreen.getInstance().matches.removeAllElements();
        app.menu.ItemScreen.getInstance().tiers = list;
        app.menu.ItemScreen.getInstance().selection = new Vector<>();
        app.menu.ItemScreen.kind = kind;
        app.menu.ItemScreen.mode = (byte) mode;
        // An empty tier list stops here after its message; kind and mode are already stored but
        // source is not.
        if (list.size() == 0) {
            GameCanvas.showMessage(strings[12]);
        } else {
            app.menu.ItemScreen.source = (byte) source;
            // For sources 0 and 1 this is replaced by the player's own vector, so matches holds
            // the player's entry objects themselves. Only the merged case works on copies.
            Vector vector = new Vector<>();
            if (source == 0) {
                vector = app.menu.Player.listB;
            } else if (source == 1) {
                vector = app.menu.Player.listC;
            } else {
                // merge both lists, summing counts of entries with the same id
                int sizeB = app.menu.Player.listB.size();
                int sizeC = app.menu.Player.listC.size();
                for (int i = 0; i < sizeB; i++) {
                    ItemEntry2 entry = (ItemEntry2) app.menu.Player.listB.elementAt(i);
                    ItemEntry2 copy = new ItemEntry2(entry.id);
                    ItemEntry2.copyFields(entry, copy);
                    vector.addElement(copy);
                }
                for (int i = 0; i < sizeC; i++) {
                    ItemEntry2 entry = (ItemEntry2) app.menu.Player.listC.elementAt(i);
                    boolean merged = false;
                    // The search does not stop at the first match, so every copied entry with the
                    // same id receives the count. Example: listB {7:2} and listC {7:3, 9:1} give
                    // {7:5, 9:1}.
                    for (int j = 0; j < vector.size(); j++) {
                        ItemEntry2 other;
                        if ((other = (ItemEntry2) vector.elementAt(j)).id == entry.id) {
                            other.count += entry.count;
                            merged = true;
                        }
                    }
                    if (!merged) {
                        ItemEntry2 copy = new ItemEntry2(entry.id);
                        ItemEntry2.copyFields(entry, copy);
                        vector.addElement(copy);
                    }
                }
            }
            int tierCount = list.size();
            for (int i = 0; i < tierCount; i++) {
                Tier tier = (Tier) list.elementAt(i);
                // An entry can match more than one tier, and then it is added to matches more than
                // once.
                for (int j = 0; j < vector.size(); j++) {
                    ItemEntry2 entry = (ItemEntry2) vector.elementAt(j);
                    // Every mode uses the range test except mode 2 on tiers after the first, which
                    // need an exact id of base+5. Example with base 100: mode 0 accepts 100–105,
                    // mode 1 or 3 accepts 103–105, and mode 2 on a later tier accepts only 105.
                    if ((mode <= 2) && (mode != 2 || (mode == 2 && i == 0)) ||
                            (mode > 2)) {
                        if (entry.id >= tier.base +
                                (mode == 0 ? 0 : 3) && entry.id <= tier.base + 5) {
                            app.menu.ItemScreen.getInstance().matches.addElement(entry);
                        }
                    } else if (entry.id == tier.base + 5) {
                        app.menu.ItemScreen.getInstance().matches.addElement(entry);
                    }
                }
            }
            if (app.menu.ItemScreen.getInstance().matches.size() == 0) {
                GameCanvas.showMessage(strings[53]);
            } else {
                // The request goes out only when at least one entry matched, and the title is set
                // after it.
                sendPacket(0, false, new byte[]{28});
                app.menu.ItemScreen.getInstance().title = title;
            }
        }
    }

    /**
     * Keeps a local copy of the line, creating the list on first use, and forwards the text to the
     * tabbed screen.
     */
    public final void addMessage2(String text) {
        if (chatLines == null) {
            chatLines = new Vector<>();
        }
        chatLines.addElement(text);
        app.menu.TabbedScreen.getInstance().addMessage(text, null);
    }

    /**
     * Reads a count byte, then one record per NPC: a byte and four shorts, passed to createUnit in
     * that order because Java evaluates arguments left to right. A count of zero or below adds
     * nothing.
     */
    public final void readObjects(NetPacket packet) {
        try {
            byte count;
            count = packet.input.readByte();
            for (int i = 0; i < count; i++) {
                // A unit that is not an Npc throws here; the handler ends the loop, and NPCs
                // already appended stay.
                Npc npc = (Npc) createUnit(packet.input.readByte(),
                        packet.input.readShort(), packet.input.readShort(),
                        packet.input.readShort(), packet.input.readShort(),
                        (byte) 0,
                        (byte) -1);
                GameObject obj = npc;
                // Start and end of the route are the same point, so the new NPC has a zero-length
                // route at its spawn position.
                npc.setRoute(npc.x, obj.y, obj.x, obj.y);
                actors.addElement(obj);
            }
        } catch (
                Exception e) {
        }
    }

    public final void setTilesets(Button2[] buttons, Button2[] tilesets) {
        this.buttons3 = buttons;
        this.altTilesets = tilesets;
    }

    /**
     * Mode 0 rebuilds and opens the inventory, mode 1 opens the wheel with new item ids, and any
     * other mode reads nothing more.
     */
    public final void readState(NetPacket packet) {
        try {
            byte mode;
            if ((mode = packet.input.readByte()) == 0) {
                // The old entries are removed before parsing, so a failure partway leaves only the
                // items read so far.
                app.menu.Inventory.getInstance().reset();
                app.menu.Inventory.entries.removeAllElements();
                // this byte is read and ignored
                packet.input.readByte();
                byte count = packet.input.readByte();
                for (byte b = 0; b < count; b++) {
                    ItemEntry item;
                    (item = new ItemEntry()).kind = packet.input.readByte();
                    item.id = packet.input.readShort();
                    item.title = packet.input.readUTF();
                    // The byte gives the number of UTF lines that follow; a negative value throws
                    // and ends the parse.
                    item.lines = new String[packet.input.readByte()];
                    for (int i = 0; i < item.lines.length; i++) {
                        item.lines[i] = packet.input.readUTF();
                    }
                    item.state = packet.input.readByte();
                    app.menu.Inventory.entries.addElement(item);
                }
                // The slot count is at least 32: 5 entries give 32 slots, 40 entries give 40.
                app.menu.Inventory.slotCount = (short) app.menu.Inventory.entries.size();
                if (app.menu.Inventory.slotCount < 32) {
                    app.menu.Inventory.slotCount = 32;
                }
                app.menu.Inventory.getInstance().owner = this;
                app.menu.Inventory.getInstance().show();
            } else if (mode == 1) {
                // The wheel is shown before its ids are read, so a failed read leaves it on screen
                // without the settings below.
                app.menu.WheelScreen.getInstance().subScreen = this;
                app.menu.WheelScreen.getInstance().show();
                byte count;
                app.menu.WheelScreen.itemIds = new byte[count =
                        packet.input.readByte()];
                for (byte b = 0; b < count; b++) {
                    app.menu.WheelScreen.itemIds[b] = packet.input.readByte();
                }
                WheelScreen wheel = app.menu.WheelScreen.getInstance();
                WheelScreen alias = wheel;
                wheel.primaryButton = wheel.spinButton;
                // Example: a savedAngle of 90 gives a burstTimer of 100, and 120 gives 130.
                alias.burstTimer = 100 + (alias.savedAngle - 90);
                alias.launching = true;
                alias.secondaryButton = alias.emptyButton;
                alias.ready = true;
                GameCanvas.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a list id, a short item count and one fixed-order record per item, then title and
     * subtitle strings, then shows InventoryScreen with the list. listId is stored first, so a
     * failed read changes it while leaving the old items and not showing the screen.
     */
    public static void readPlayers(NetPacket packet) {
        try {
            short listId = packet.input.readShort();
            app.menu.InventoryScreen.getInstance().listId = listId;
            short count = packet.input.readShort();
            Vector vector = new Vector<>();
            for (int i = 0; i < count; i++) {
                ItemInstance inst;
                (inst = new ItemInstance()).kind = packet.input.readByte();
                inst.id = packet.input.readShort();
                inst.iconId = packet.input.readShort();
                inst.level = packet.input.readByte();
                inst.grade = packet.input.readByte();
                inst.price = packet.input.readShort();
                inst.durability = packet.input.readShort();
                inst.color = packet.input.readByte();
                inst.attack = packet.input.readByte();
                inst.defense = packet.input.readByte();
                inst.speed = packet.input.readByte();
                inst.strength = packet.input.readByte();
                inst.agility = packet.input.readByte();
                inst.intellect = packet.input.readByte();
                inst.vitality = packet.input.readByte();
                inst.slot = packet.input.readByte();
                inst.name = packet.input.readUTF();
                inst.effects.removeAllElements();
                // Arrival time is recorded next to duration, the unsigned short read next.
                inst.receivedAt = System.currentTimeMillis();
                inst.duration = packet.input.readUnsignedShort();
                byte effectCount;
                effectCount = packet.input.readByte();
                for (byte b = 0; b < effectCount; b++) {
                    // Effect ids are read as unsigned bytes, so they range from 0 to 255 before
                    // the cast.
                    Effect effect = new Effect((short) packet.input.readUnsignedByte(),
                            packet.input.readShort());
                    inst.effects.addElement(effect);
                }
                inst.state = packet.input.readByte();
                inst.loaded = true;
                vector.addElement(inst);
            }
            // Title and subtitle follow the item records, so they can only be read once every
            // record has parsed.
            app.menu.InventoryScreen.title = packet.input.readUTF();
            app.menu.InventoryScreen.subtitle = packet.input.readUTF();
            app.menu.InventoryScreen.getInstance().items = vector;
            // leftover of a removed debug print
            PrintStream printStream = System.out;
            new StringBuffer(strings[45]).append(app.menu.InventoryScreen.title);
            app.menu.MainMenu.getInstance();
            app.menu.InventoryScreen.getInstance().show();
            InventoryScreen screen = app.menu.InventoryScreen.getInstance();
            boolean hasLayout = app.menu.InventoryScreen.getInstance().hasLayout;
            byte[] bytes;
            // With no stored layout the screen gets the default byte sequence below.
            if (app.menu.InventoryScreen.getInstance().hasLayout) {
                bytes = app.menu.InventoryScreen.getInstance().layout;
            } else {
                bytes = new byte[] {
                        0,
                        1,
                        2,
                        3,
                        4,
                        5,
                        6,
                        31
                };
            }
            screen.applyLayout(hasLayout, bytes);
            // The inventory screen takes over the canvas's current value.
            app.menu.InventoryScreen.current = GameCanvas.screen.current;
            app.menu.InventoryScreen.getInstance();
            app.menu.InventoryScreen.refreshAll();
        } catch (
                Exception e) {
        }
    }

    /**
     * Packet order: flag byte, target id, text, seconds, then an optional value short and
     * persistent byte. A flag other than -1 drives the single global timer, and -1 drives a notice
     * in pool keyed by the target id.
     */
    public final void readTimer(NetPacket packet) {
        try {
            byte flag = packet.input.readByte();
            short targetId;
            targetId = packet.input.readShort();
            String text;
            text = packet.input.readUTF();
            int seconds;
            seconds = packet.input.readInt();
            short value;
            byte persistent;
            // If the packet ends after the seconds field, the read throws and both optional fields
            // become -1.
            try {
                value = packet.input.readShort();
                persistent = packet.input.readByte();
            } catch (Exception e) {
                value = -1;
                persistent = -1;
            }
            long endTime = System.currentTimeMillis() + seconds * 1000;
            if (flag != -1) {
                // A positive duration replaces the countdown. activeRoom changes only if an actor
                // of that kind and id exists; otherwise the previous object stays.
                if (seconds > 0) {
                    GameObject obj;
                    if ((obj = findActorOfKind(targetId, flag)) != null) {
                        activeRoom = obj;
                    }
                    networkSession = new TimerState(endTime, text);
                }
                // Zero seconds clears the timer and its object. Negative seconds change neither.
                if (seconds == 0) {
                    networkSession = null;
                    activeRoom = null;
                }
            }
            if (flag == -1 && seconds >= 0) {
                short wantedKey = targetId;
                Camera self = this;
                int index = 0;
                Notice found;
                // Linear search for the first notice with the wanted id; null entries are skipped.
                while (true) {
                    if (index >= self.pool.size()) {
                        found = null;
                        break;
                    }
                    Notice candidate;
                    if ((candidate = (Notice) self.pool.elementAt(index)) != null && candidate.id == wantedKey) {
                        found = candidate;
                        break;
                    }
                    index++;
                }
                Notice notice = found;
                int secs = seconds;
                if (notice == null) {
                    notice = new Notice(targetId, value, secs, text, persistent);
                    pool.addElement(notice);
                }
                // Found or new, the notice gets the latest text, value and end time. Example: 30
                // seconds sets the end time 30000 ms after now.
                if (notice != null) {
                    notice.text = text;
                    notice.value = value;
                    notice.endTime = System.currentTimeMillis() + secs * 1000L;
                    // Only -2 pins a notice, and nothing in this method unpins it.
                    if (persistent == -2) {
                        notice.pinned = true;
                    }
                }
            }
        } catch (
                Exception e) {
        }
    }

    /**
     * Marks an object that is the target of slot A, B or C when that entry has type 1 or 2,
     * checking in that order. Type 1 gives mark kind 3 and type 2 gives kind 0. Only when no slot
     * matches are type-0 entries given by this object looked up in cacheA.
     */
    private static void highlightUnit(GameObject obj) {
        if (buffA != null &&
                (buffA.type == 1 || buffA.type == 2) &&
                buffA.targetId == obj.getId()) {
            addMark(obj.getId(), buffA.type == 1 ? 3 : 0, obj.x, obj.y);
        } else if (buffB != null &&
                (buffB.type == 1 || buffB.type == 2) &&
                buffB.targetId == obj.getId()) {
            addMark(obj.getId(), buffB.type == 1 ? 3 : 0, obj.x, obj.y);
        } else if (buffC != null &&
                (buffC.type == 1 || buffC.type == 2) &&
                buffC.targetId == obj.getId()) {
            addMark(obj.getId(), buffC.type == 1 ? 3 : 0, obj.x, obj.y);
        } else {
            // Several matching entries call addMark repeatedly, but addMark keeps only the first
            // mark per id.
            for (int i = 0; i < cacheA.size(); i++) {
                Buff buff;
                if ((buff = (Buff) cacheA.elementAt(i)).type == 0 &&
                        buff.giverId == obj.getId()) {
                    addMark(obj.getId(), 0, obj.x, obj.y);
                }
            }
        }
    }

    /**
     * Builds the action buttons for an object id. Unlike highlightUnit, each slot is tested on its
     * own, so one object can get buttons from A, B, C and every matching cacheA entry, in that
     * order. Slot A's label uses prefix strings[13], and B and C use strings[96].
     */
    private static Vector buildMenu(int id) {
        Vector vector = new Vector<>();
        if (buffA != null &&
                (buffA.type == 1 || buffA.type == 2) &&
                buffA.targetId == id) {
            vector.addElement(new Button(new StringBuffer(strings[13]).append(buffA.title).toString(),
                    new CastBuffAction()));
        }
        if (buffB != null &&
                (buffB.type == 1 || buffB.type == 2) &&
                buffB.targetId == id) {
            vector.addElement(new Button(new StringBuffer(strings[96]).append(buffB.title).toString(),
                    new CastBuffBAction()));
        }
        if (buffC != null &&
                (buffC.type == 1 || buffC.type == 2) &&
                buffC.targetId == id) {
            vector.addElement(new Button(new StringBuffer(strings[96]).append(buffC.title).toString(),
                    new CastBuffCAction()));
        }
        for (int i = 0; i < cacheA.size(); i++) {
            Buff buff;
            if ((buff = (Buff) cacheA.elementAt(i)).type == 0 && buff.giverId == id) {
                vector.addElement(new Button(buff.title, new BuffAction(buff)));
            }
        }
        return vector;
    }

    /**
     * Picks an object's marker with the same precedence as highlightUnit. A matching slot entry
     * gives the highlight icon. Otherwise the first type-0 cacheA entry from this giver decides:
     * mode 3 gives the highlight icon and any other mode the marker icon. With no match the blank
     * icon is returned.
     */
    public static Image getIcon(int id) {
        if (buffA != null &&
                (buffA.type == 1 || buffA.type == 2) &&
                buffA.targetId == id) {
            return app.menu.Assets.highlightIcon;
        }
        if (buffB != null &&
                (buffB.type == 1 || buffB.type == 2) &&
                buffB.targetId == id) {
            return app.menu.Assets.highlightIcon;
        }
        if (buffC != null &&
                (buffC.type == 1 || buffC.type == 2) &&
                buffC.targetId == id) {
            return app.menu.Assets.highlightIcon;
        }
        for (int i = 0; i < cacheA.size(); i++) {
            Buff buff;
            if ((buff = (Buff) cacheA.elementAt(i)).type == 0 && buff.giverId == id) {
                if (buff.mode == 3) {
                    return app.menu.Assets.highlightIcon;
                }
                return app.menu.Assets.markerIcon;
            }
        }
        return app.menu.Assets.blankIcon;
    }

    /**
     * Adds a mark unless one with the same object id already exists; a repeated call keeps the
     * first mark's kind and position.
     */
    private static void addMark(int objectId, int kind, int x, int y) {
        for (int i = 0; i < cacheB.size(); i++) {
            Point point;
            if ((point = (app.menu.Point) cacheB.elementAt(i)) != null &&
                    point.id == objectId) {
                return;
            }
        }
        Point point2;
        (point2 = new app.menu.Point()).id = objectId;
        point2.kind = (short) kind;
        point2.x = x;
        point2.y = y;
        cacheB.addElement(point2);
    }

    /**
     * Reads a type byte and a count, then per entry an id, slot and title followed by
     * type-specific fields. Type 0 replaces the whole giver list in cacheA. Other types only
     * overwrite slot fields, so earlier slot entries stay until a packet for that slot arrives.
     */
    public final void readQuests(NetPacket packet) {
        try {
            byte type;
            type = packet.input.readByte();
            byte count;
            count = packet.input.readByte();
            if (type == 0) {
                cacheA.removeAllElements();
            }
            for (int i = 0; i < count; i++) {
                short id;
                id = packet.input.readShort();
                Buff buff;
                (buff = new Buff(id)).type = type;
                buff.slot = packet.input.readByte();
                buff.title = packet.input.readUTF();
                switch (type) {
                    case 0:
                        buff.giverId = packet.input.readByte();
                        // The giver text arrives as one UTF string and is split into separate
                        // lines.
                        String[] parts =
                                StringUtil2.split(packet.input.readUTF(), "");
                        for (int j = 0; j < parts.length; j++) {
                            buff.lines.addElement(parts[j]);
                        }
                        buff.mode = packet.input.readByte();
                        buff.status = packet.input.readByte();
                        break;
                    case 1:
                        buff.targetId = packet.input.readByte();
                        parts = StringUtil2.split(packet.input.readUTF(), "");
                        for (int j = 0; j < parts.length; j++) {
                            buff.details.addElement(parts[j]);
                        }
                        buff.description = packet.input.readUTF();
                        buff.reward = packet.input.readUTF();
                        break;
                    case 2:
                        buff.mode = packet.input.readByte();
                        buff.description = packet.input.readUTF();
                        buff.targetId = packet.input.readByte();
                        buff.status = packet.input.readByte();
                        buff.reward = packet.input.readUTF();
                        if (buff.mode == 2) {
                            byte n;
                            n = packet.input.readByte();
                            buff.itemKinds = new short[n];
                            buff.itemProgress = new short[n];
                            buff.itemGoals = new short[n];
                            for (int j = 0; j < n; j++) {
                                // Each triplet is read as kind, progress, goal.
                                short first = packet.input.readShort();
                                short second = packet.input.readShort();
                                short third = packet.input.readShort();
                                buff.itemKinds[j] = first;
                                buff.itemProgress[j] = second;
                                buff.itemGoals[j] = third;
                            }
                        } else if (buff.mode == 0) {
                            byte n;
                            n = packet.input.readByte();
                            buff.targetKinds = new short[n];
                            buff.goals = new short[n];
                            buff.progress = new short[n];
                            // Same triplet order as above: kind, then progress, then goal, even
                            // though goals is allocated before progress.
                            for (int j = 0; j < n; j++) {
                                short first = packet.input.readShort();
                                short second = packet.input.readShort();
                                short third = packet.input.readShort();
                                buff.targetKinds[j] = first;
                                buff.progress[j] = second;
                                buff.goals[j] = third;
                            }
                        } else if (buff.mode == 4) {
                            buff.goals = new short[1];
                            buff.progress = new short[1];
                            buff.progress[0] = packet.input.readShort();
                            buff.goals[0] = packet.input.readShort();
                        }
                }
                if (type == 0) {
                    cacheA.addElement(buff);
                    // A slot-0 giver entry becomes the current quest and gains focus, but only
                    // while the first Backpack option is 0.
                    if (buff.slot == 0 && app.menu.Backpack.options[0] == 0) {
                        currentQuest = buff.giverId;
                        setFocusByKind(currentQuest);
                    }
                } else if (buff.slot == 0) {
                    buffA = buff;
                } else if (buff.slot == 1) {
                    buffB = buff;
                } else if (buff.slot == 2) {
                    buffC = buff;
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 rebuilds the option list from a title and count-prefixed records (text, kind, extra).
     * Type 1 sets the detail text of one existing option by index and shows it.
     */
    public static void readDialog(NetPacket packet) {
        try {
            app.menu.OptionMenu menu = app.menu.OptionMenu.getInstance();
            NetPacket p = packet;
            OptionMenu m = menu;
            try {
                byte type;
                if ((type = p.input.readByte()) == 0) {
                    m.clear();
                    m.options = new Vector<>();
                    m.title = p.input.readUTF();
                    byte count;
                    count = p.input.readByte();
                    for (int i = 0; i < count; i++) {
                        String text = p.input.readUTF();
                        byte kind = p.input.readByte();
                        byte extra = p.input.readByte();
                        MenuItem item;
                        (item = new MenuItem()).kind = kind;
                        item.label = text;
                        item.value = extra;
                        // Positions come from slotX/slotY by option index, so more options than
                        // slots throws and keeps only the options read so far.
                        item.x = m.slotX[i];
                        item.y = m.slotY[i];
                        m.options.addElement(item);
                    }
                } else if (type == 1) {
                    byte index;
                    // An index outside the current options throws and is only printed.
                    index = p.input.readByte();
                    MenuItem item;
                    (item =
                            (app.menu.MenuItem) m.options.elementAt(index)).detail = p.input.readUTF();
                    m.showDetail(item.detail);
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    public static void readChat(NetPacket packet) {
        app.menu.TabbedListScreen.getInstance().load(packet);
    }

    /**
     * Fires a projectile from one object toward another. init runs with the type passed in;
     * afterwards types 10, 11, 12 and 15 are replaced by fixed display types, and any other type
     * keeps its value.
     */
    public static void addEffect(MapObject from,
                                 MapObject to,
                                 int x,
                                 int type) {
        Projectile proj;
        (proj = new Projectile(type)).init(0, from.x,
                from.y, x, (byte) 0, from, to);
        if (type == 10) {
            proj.type = 46;
        } else if (type == 11) {
            proj.type = 45;
        } else if (type == 12) {
            proj.type = 30;
        } else if (type == 15) {
            proj.type = 58;
        }
        effects.addElement(proj);
    }

    /**
     * Builds a sprite at a point, optionally attached to an owner. An owner whose team is not -1
     * sets a base vertical offset of -5, and some kinds add their own style and offsets on top.
     * Example: kind 43 with such an owner ends with style 3 and offsetY -11.
     */
    public static Sprite createSprite(MapObject owner,
                                      int x,
                                      int y,
                                      int kind) {
        Sprite sprite = new Sprite(x, y, kind);
        if (owner != null) {
            sprite.owner = owner;
            if (owner.getTeam() != -1) {
                sprite.offsetY = -5;
            }
        }
        switch (kind) {
            case 41:
                sprite.style = 2;
                sprite.offsetY -= 6;
                break;
            case 42:
            case 56:
                sprite.style = 2;
                sprite.offsetY -= 6;
                break;
            case 43:
                sprite.style = 3;
                sprite.offsetY -= 6;
                break;
            case 44:
            case 47:
            case 57:
                sprite.style = 1;
                sprite.offsetX -= 6;
                sprite.offsetY -= 6;
                break;
        }
        return sprite;
    }

    /**
     * Starts an attack animation from the owner named in the packet. Each record holds a target
     * id, an amount and a result. Mode 0 looks targets up by id as Backpack objects and mode 1 by
     * type as mobile objects. The sprite kind comes from spriteKinds by index, so a kind outside
     * 0–3 throws and no sprite is queued.
     */
    public final void readSpawns(NetPacket packet) {
        int[] spriteKinds = {
                41,
                42,
                43,
                56
        };
        int[] steps = new int[4];
        int[] phases = new int[4];
        try {
            MapObject owner;
            // Without the owner the rest of the packet is ignored.
            if ((owner = (MapObject) findActorById((int) packet.input.readShort())) != null) {
                byte mode = packet.input.readByte();
                byte kind = packet.input.readByte();
                byte count = packet.input.readByte();
                Vector targets = new Vector<>();
                Vector amounts = new Vector<>();
                Vector results = new Vector<>();
                for (int i = 0; i < count; i++) {
                    // The three fields are read whatever the mode and whether the target exists,
                    // so the stream stays aligned for later records.
                    short targetId = packet.input.readShort();
                    int amount = packet.input.readInt();
                    int result = packet.input.readInt();
                    if (mode == 0) {
                        app.menu.Backpack backpack;
                        if ((backpack =
                                (app.menu.Backpack) findActorById((int) targetId)) != null) {
                            // targets, amounts and results are parallel: each found target adds
                            // four entries, itself and three copies, and amount and result are
                            // stored as decimal strings.
                            amounts.addElement(new StringBuffer(String.valueOf(amount)).toString());
                            targets.addElement(backpack);
                            results.addElement(new StringBuffer(String.valueOf(result)).toString());
                            // three extra copies scattered around the target
                            for (int j = 0; j < 3; j++) {
                                GameObject copy;
                                (copy = new Backpack()).x = (short) (backpack.x +
                                        (random.nextInt() %
                                                10 << 4));
                                copy.y = (short) (backpack.y +
                                        (random.nextInt() % 10 << 4));
                                targets.addElement(copy);
                                amounts.addElement(new StringBuffer(String.valueOf(amount)).toString());
                                results.addElement(new StringBuffer(String.valueOf(result)).toString());
                            }
                        }
                    } else if (mode == 1) {
                        MobileObject mobileObject;
                        if ((mobileObject =
                                findActorOfType(targetId)) != null) {
                            amounts.addElement(new StringBuffer(String.valueOf(amount)).toString());
                            targets.addElement(mobileObject);
                            results.addElement(new StringBuffer(String.valueOf(result)).toString());
                            // three extra copies scattered around the target
                            for (int j = 0; j < 3; j++) {
                                GameObject copy;
                                (copy = new MobileObject()).x =
                                        (short) (mobileObject.x +
                                                (random.nextInt() %
                                                        10 << 4));
                                copy.y = (short) (mobileObject.y +
                                        (random.nextInt() % 10 << 4));
                                targets.addElement(copy);
                                amounts.addElement(new StringBuffer(String.valueOf(amount)).toString());
                                results.addElement(new StringBuffer(String.valueOf(result)).toString());
                            }
                        }
                    }
                }
                Sprite sprite;
                (sprite = createSprite(owner, owner.x, owner.y,
                        spriteKinds[kind])).plan = new AttackPlan();
                sprite.plan.source = owner;
                sprite.plan.targets = targets;
                sprite.plan.phase = phases[kind];
                sprite.plan.amounts = amounts;
                sprite.plan.results = results;
                sprite.plan.steps = steps[kind];
                // The queued sprite carries the plan, whose source is the owner.
                Particles.queue.addElement(sprite);
            }
        } catch (
                Exception e) {
        }
    }

}
