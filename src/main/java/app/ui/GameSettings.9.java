/*
 * A game screen that turns server packets into client state and hands the results to other
 * screens. Each packet reader pulls fields from packet.input in a fixed order and fills shared
 * static vectors, this object's lists or the singletons of InventoryScreen, PrizeScreen,
 * SpinWheelScreen, ItemGridScreen and MenuDialog, often activating that screen at the end.
 * readSkillList fills hudPanelA, hudPanelB, battleHost and eventList, which refreshTargets,
 * buildMenuItems and getIconImage then search in the same order to decide highlights, menu buttons
 * and icons for an item id. Most readers catch exceptions themselves, so a short packet stops
 * parsing midway and keeps whatever was already assigned.
 */
package app.ui;
import java.io.PrintStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameSettings extends BaseScreen {

    public int state;

    /**
     * Set by readSkillList to the ownerId of a mode-0 emitter in slot 0, and passed on to
     * setEscortKind.
     */
    public short ammoShort;

    private int[] dirDx = {};

    private int[] dirDy = {};

    private int selectedIndex = -1;

    public static int singlePlayer;

    public static int frameCount;

    private static int frameCounter;

    private static int elapsedTime;

    private static int cachedCount;

    public Vector entities = new Vector();

    /**
     * Holds the AngleTable projectiles queued by addProjectile.
     */
    public static Vector effects;

    public Vector effects3 = new Vector();

    public static Image cursorImage;

    private int chatOffset;

    /**
     * Set and cleared together with activeMenu by readTimedEffect: a positive duration sets both,
     * a duration of 0 clears both.
     */
    private static ItemBase activeTarget;

    public static String[] labels;

    /**
     * GameEvent popups queued by enqueue; kind -1 marks every queued popup done instead of adding
     * one.
     */
    public static Vector hudPopups;

    /**
     * Created on the first addListener call, so it can be null until a listener is added.
     */
    public static Vector dropList;

    static Random random;

    private Point effectPlayer;

    private boolean dirty2;

    private static int[] borderColors;

    public Banner banner;

    private static int lastHighScore;

    private Vector labels2;

    /**
     * Created on the first addChatMessage2 call.
     */
    private Vector chatLog;

    public Button2[] buttons;

    public Button2[] rightPlayers;

    private static Camera activeMenu;

    /**
     * TimedEntry records keyed by entity id, at most one per key, maintained by readTimedEffect
     * when entityType is -1.
     */
    private Vector clearList;

    /**
     * hudPanelA, hudPanelB and battleHost take the emitters that readSkillList receives in modes 1
     * and 2 for slots 0, 1 and 2; a later packet for the same slot replaces the earlier one.
     */
    public static Emitter hudPanelA;

    public static Emitter hudPanelB;

    public static Emitter battleHost;

    /**
     * Emitters received in mode 0, matched by ownerId rather than targetId in the three lookup
     * methods.
     */
    private static Vector eventList;

    /**
     * Point highlights added by addHighlight, deduplicated by id so an item is highlighted at most
     * once.
     */
    private static Vector achievements;

    /**
     * Message table read by index; the indexes used here are 12, 13, 45, 53 and 96.
     */
    private static String[] strings;

    public static void enqueue(byte kind, int x, int y) {
        // A kind of -1 is a signal and never stored: it flags all pending popups as done so they
        // can be retired, and nothing new is queued.
        if (kind != -1) {
            hudPopups.addElement(new GameEvent(kind, x, y));
        } else {
            for (int i = 0; i < hudPopups.size(); i++) {
                ((GameEvent) hudPopups.elementAt(i)).done = true;
            }
        }
    }

    /**
     * Sets attribute values on an entity, adding the attributes it does not have yet.
     */
    public final void updateAttributes(short id, byte[] keys, byte[] values) {
        // The cast expects the found entity to be a Mover; if no entity has this id the whole
        // update is skipped.
        Mover mover = (Mover) findAnyEntity(id);
        if (mover != null) {
            // keys and values are parallel arrays, so values must be at least as long as keys or
            // the read throws.
            int size = keys.length;

            for (int i = 0; i < size; i++) {
                // Find existing or add
                boolean found = false;
                // The size is read again for each key, so an attribute added for an earlier key is
                // visible to later ones; keys {4,4} with values {1,2} end with one attribute of id
                // 4 holding 2.
                int attrSize = mover.attributes.size();

                for (int j = 0; j < attrSize; j++) {
                    TileAttribute attr = (TileAttribute) mover.attributes.elementAt(j);

                    if (attr.id == keys[i]) {
                        attr.value = values[i];
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    // Only an unknown key is appended, which keeps at most one TileAttribute per
                    // id as long as the list started that way.
                    mover.attributes.addElement(new TileAttribute(keys[i], values[i], mover));
                }
            }
        }
    }

    public final void addWidget(Widget widget) {
        // The widget goes into both lists: labels2 keeps the widget set, while entities is the
        // general list that readObjects also appends to.
        labels2.addElement(widget);
        entities.addElement(widget);
    }

    public static void addListener(Listener listener) {
        if (dropList == null) {
            dropList = new Vector();
        }
        dropList.addElement(listener);
    }

    public static void openSelectionMenu(String title, short entityId, Vector sources, int category, int mode) {
        // The inventory state is reset before any checks, so even an early return leaves
        // storedItems empty, craftRecipes pointing to sources and a fresh tradeOffers.
        InventoryScreen.getInstance().storedItems.removeAllElements();
        InventoryScreen.getInstance().craftRecipes = sources;
        InventoryScreen.getInstance().tradeOffers = new Vector();
        InventoryScreen.unusedShortC = entityId;
        InventoryScreen.filterE = (byte) category;

        if (sources.size() == 0) {
            GameCanvas.showMessage(strings[12]);
            return;
        }

        // filterA is written only once sources has at least one entry.
        InventoryScreen.filterA = (byte) mode;

        Vector events = new Vector();

        if (mode == 0) {
            // Modes 0 and 1 use Unit.events or Unit.timers directly, so storedItems ends up
            // holding the very same BagEntry objects.
            events = Unit.events;
        } else if (mode == 1) {
            events = Unit.timers;
        } else {

            // Any other mode builds a merged list of copies so the counts in Unit.events and
            // Unit.timers are left untouched.
            int eventCount = Unit.events.size();
            int timerCount = Unit.timers.size();

            // Copy events
            for (int i = 0; i < eventCount; i++) {
                BagEntry d1 = (BagEntry) Unit.events.elementAt(i);
                BagEntry d2 = new BagEntry(d1.id);
                BagEntry.copyInto(d1, d2);
                events.addElement(d2);
            }

            // Merge timers
            for (int i = 0; i < timerCount; i++) {
                BagEntry d1 = (BagEntry) Unit.timers.elementAt(i);
                boolean merged = false;

                // The loop does not stop at the first match, so a timer adds its count to every
                // copied event with the same id.
                for (int j = 0; j < events.size(); j++) {
                    BagEntry d2 = (BagEntry) events.elementAt(j);
                    if (d2.id == d1.id) {
                        d2.count += d1.count;
                        merged = true;
                    }
                }

                if (!merged) {
                    BagEntry d2 = new BagEntry(d1.id);
                    BagEntry.copyInto(d1, d2);
                    events.addElement(d2);
                }
            }
        }

        // Filter events based on sources
        int sourceCount = sources.size();
        for (int i = 0; i < sourceCount; i++) {
            TradeLine source = (TradeLine) sources.elementAt(i);
            for (int j = 0; j < events.size(); j++) {
                BagEntry d1 = (BagEntry) events.elementAt(j);

                boolean shouldAdd = false;

                // This holds in every case except category 2 with i above 0: category 0 takes ids
                // base..base+5, categories 1, 2 (first source) and above 2 take base+3..base+5,
                // and category 2 for later sources takes only base+5.
                if (category <= 2 && (category != 2 || (category == 2 && i == 0)) || category > 2) {
                    // With base 20: category 0 accepts ids 20 to 25, category 1 accepts 23 to 25.
                    int tierMin = source.base + (category == 0 ? 0 : 3);
                    int tierMax = source.base + 5;
                    shouldAdd = d1.id >= tierMin && d1.id <= tierMax;
                } else {
                    shouldAdd = d1.id == source.base + 5;
                }

                if (shouldAdd) {
                    // An entry can be added more than once when several sources' ranges cover its
                    // id.
                    InventoryScreen.getInstance().storedItems.addElement(d1);
                }
            }
        }

        if (InventoryScreen.getInstance().storedItems.size() == 0) {
            GameCanvas.showMessage(strings[53]);
            return;
        }
        // The one-byte packet is sent only when at least one entry passed the filter.
        sendPacket(0, false, new byte[]{(byte) 28});
        InventoryScreen.getInstance().title = title;
    }

    public final void addChatMessage2(String text) {
        if (chatLog == null) {
            chatLog = new Vector();
        }
        chatLog.addElement(text);
        ChatScreen.getInstance().appendMessage(text, null);
    }

    /**
     * Read objects from server.
     * Format: [byte count], then per object [byte][short][short][short][short]
     */
    public final void readObjects(Packet packet) {
        try {
            // A signed byte count; a negative value gives no iterations.
            byte count = packet.input.readByte();
            for (int i = 0; i < count; i++) {
                // The arguments are read left to right, so the stream order is one byte and then
                // four shorts, matching the format above; the last two arguments are fixed at 0
                // and -1.
                Summon summon = (Summon) createEntity(
                        packet.input.readByte(),
                        packet.input.readShort(),
                        packet.input.readShort(),
                        packet.input.readShort(),
                        packet.input.readShort(),
                        (byte) 0,
                        (byte) -1);

                // Passes the current x and y as both position pairs, so the summon starts at rest
                // where it was created.
                summon.setPosition(summon.x, summon.y, summon.x, summon.y);
                entities.addElement(summon);
            }
        } catch (Exception e) {
        }
    }

    public final void setSprites(Button2[] buttons, Button2[] rightPlayers) {
        this.buttons = buttons;
        this.rightPlayers = rightPlayers;
    }

    public final void handleStateUpdate(Packet packet) {
        try {
            byte mode = packet.input.readByte();

            if (mode == 0) {
                PrizeScreen.getInstance().reset();
                PrizeScreen.prizes.removeAllElements();

                // One byte is read here and discarded to keep the stream aligned.
                packet.input.readByte();

                byte prizeCount = packet.input.readByte();
                for (byte i = 0; i < prizeCount; i++) {
                    Prize prize = new Prize();
                    prize.kind = packet.input.readByte();
                    prize.amount = packet.input.readShort();
                    prize.label = packet.input.readUTF();
                    // The options array length comes from a byte read before the option strings
                    // themselves.
                    prize.options = new String[packet.input.readByte()];

                    for (int j = 0; j < prize.options.length; j++) {
                        prize.options[j] = packet.input.readUTF();
                    }

                    prize.rank = packet.input.readByte();
                    PrizeScreen.prizes.addElement(prize);
                }

                PrizeScreen.prizeCount = (short) PrizeScreen.prizes.size();
                // The count is raised to at least 32: 5 prizes give 32, 40 prizes keep 40.
                if (PrizeScreen.prizeCount < 32) {
                    PrizeScreen.prizeCount = 32;
                }

                PrizeScreen.getInstance().parent = this;
                PrizeScreen.getInstance().activate();

            } else if (mode == 1) {
                // The wheel is activated before the result indexes are read, so a short packet
                // leaves it active with an empty or partial result array.
                SpinWheelScreen.getInstance().overlay = this;
                SpinWheelScreen.getInstance().activate();

                byte resultCount = packet.input.readByte();
                SpinWheelScreen.resultIndexes = new byte[resultCount];

                for (byte i = 0; i < resultCount; i++) {
                    SpinWheelScreen.resultIndexes[i] = packet.input.readByte();
                }

                SpinWheelScreen spinWheel = SpinWheelScreen.getInstance();
                spinWheel.lastButton = spinWheel.buttonSpin;
                // With savedAngle 120 the cooldown is 100 + 30 = 130; with savedAngle 90 it is
                // exactly 100.
                spinWheel.cooldown = 100 + (spinWheel.savedAngle - 90);
                spinWheel.spinning = true;
                spinWheel.activeButton = spinWheel.buttonB;
                spinWheel.canRotate = true;
                GameCanvas.requestRepaint();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void readPlayerInfo(Packet packet) {
        try {
            // Stored into the grid screen's variant before anything else is read, so it stays set
            // even if the rest of the packet fails.
            short coinCount = packet.input.readShort();
            (ItemGridScreen.getInstance()).variant = coinCount;

            short partyCount = packet.input.readShort();
            Vector party = new Vector();

            for (int i = 0; i < partyCount; i++) {
                PartyMember member = new PartyMember();

                member.formation = packet.input.readByte();
                member.level = packet.input.readShort();
                member.unitId = packet.input.readShort();
                member.bonusLevel = packet.input.readByte();
                member.cost = packet.input.readByte();
                member.mp = packet.input.readShort();
                member.hp = packet.input.readShort();
                member.equipIndex = packet.input.readByte();
                member.rowIndex = packet.input.readByte();
                member.colIndex = packet.input.readByte();
                member.groupId = packet.input.readByte();
                member.weaponType = packet.input.readByte();
                member.stance = packet.input.readByte();
                member.tier = packet.input.readByte();
                member.grade = packet.input.readByte();
                member.alertFlag = packet.input.readByte();

                member.title = packet.input.readUTF();
                // Old buffs are cleared and startTime stamped so cooldownMinutes counts from the
                // moment the packet was read.
                member.buffs.removeAllElements();
                member.startTime = System.currentTimeMillis();

                member.cooldownMinutes = packet.input.readUnsignedShort();
                byte buffCount = packet.input.readByte();

                // Each buff is an unsigned-byte id (0 to 255) followed by a signed short value.
                for (byte j = 0; j < buffCount; j++) {
                    Attribute buff = new Attribute(
                            (short) packet.input.readUnsignedByte(),
                            packet.input.readShort());
                    member.buffs.addElement(buff);
                }

                member.state = packet.input.readByte();
                // dirty is set so the member is treated as changed once it reaches the grid.
                member.dirty = true;
                party.addElement(member);
            }

            ItemGridScreen.pendingText = packet.input.readUTF();
            ItemGridScreen.marqueeText = packet.input.readUTF();

            // The party list is swapped in as a whole, replacing the previous carried list.
            ItemGridScreen.getInstance().carried = party;

            PrintStream out = System.out;
            new StringBuffer(strings[45]).append(ItemGridScreen.pendingText);

            MainMenu.getInstance();
            ItemGridScreen.getInstance().activate();
            ItemGridScreen grid = ItemGridScreen.getInstance();
            // The saved flag decides both the first argument to load and which byte array is
            // passed.
            boolean hasSave = ItemGridScreen.getInstance().saved;
            byte[] saveData;

            if (ItemGridScreen.getInstance().saved) {
                saveData = ItemGridScreen.getInstance().saveData;
            } else {
                // Without a save, a fixed eight-byte default array is built, with index 0 left at
                // 0.
                saveData = new byte[8];
                saveData[1] = (byte) 1;
                saveData[2] = (byte) 2;
                saveData[3] = (byte) 3;
                saveData[4] = (byte) 4;
                saveData[5] = (byte) 5;
                saveData[6] = (byte) 6;
                saveData[7] = (byte) 31;
            }

            grid.load(hasSave, saveData);
            // Records the game state that was current when this save was loaded.
            ItemGridScreen.currentSave = GameCanvas.gameState.current;

            ItemGridScreen.getInstance();
            ItemGridScreen.refreshCarried();

        } catch (Exception e) {
        }
    }

    /**
     * Read timed effect.
     * Format: [byte entityType][short entityId][UTF message][int duration][short value][byte flag]
     */
    public final void readTimedEffect(Packet packet) {
        try {
            byte entityType = packet.input.readByte();
            short entityId = packet.input.readShort();
            String message = packet.input.readUTF();
            int duration = packet.input.readInt();

            // value and flag default to -1 so older or shorter packets without these fields still
            // work.
            short value = -1;
            byte flag = -1;

            // The inner try makes the last two fields optional: if the stream ends here both stay
            // -1 and the outer handling goes on.
            try {
                value = packet.input.readShort();
                flag = packet.input.readByte();
            } catch (Exception e) {
                // Optional fields
                value = -1;
                flag = -1;
            }

            // Multiplying by 1000L keeps the arithmetic in long, so a duration of 3600 seconds
            // gives an expiry 3,600,000 ms ahead without int overflow.
            long expiration = System.currentTimeMillis() + (duration * 1000L);

            // Handle activeMenu (when entityType != 255)
            if (entityType != -1) {
                // Any duration above 0 creates a new Camera; a negative one changes neither field.
                if (duration > 0) {
                    // Find entity and set as activeTarget
                    ItemBase entity = findEntityOfType(entityId, entityType);
                    // If no entity matches, the previous activeTarget is kept while activeMenu is
                    // still replaced.
                    if (entity != null) {
                        activeTarget = entity;
                    }

                    activeMenu = new Camera(expiration, message);
                }

                if (duration == 0) {
                    activeMenu = null;
                    activeTarget = null;
                }
            }

            // Handle clearList (when entityType == 255)
            if (entityType == -1 && duration >= 0) {
                TimedEntry existingCantos = null;
                for (int i = 0; i < clearList.size(); i++) {
                    TimedEntry entry = (TimedEntry) clearList.elementAt(i);
                    // Looks up the entry by entityId so repeated packets update one record instead
                    // of adding more.
                    if (entry != null && entry.key == entityId) {
                        existingCantos = entry;
                        break;
                    }
                }

                if (existingCantos == null) {
                    existingCantos = new TimedEntry(entityId, value, duration, message, flag);
                    clearList.addElement(existingCantos);
                }

                if (existingCantos != null) {
                    existingCantos.text = message;
                    existingCantos.value = value;
                    // The expiry is computed again from the current time, so an existing entry
                    // always gets the new message, value and expiry.
                    existingCantos.expiresAt = System.currentTimeMillis() + (duration * 1000L);

                    // A flag of -2 sets paused; nothing here sets it back to false.
                    if (flag == -2) {
                        existingCantos.paused = true;
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    private static void refreshTargets(ItemBase item) {
        // The panels are checked in a fixed order and the first one in mode 1 or 2 targeting this
        // item wins; mode 1 gives highlight type 3, mode 2 type 0.
        if (hudPanelA != null && (hudPanelA.mode == 1 || hudPanelA.mode == 2) && hudPanelA.targetId == item.getId()) {
            addHighlight(item.getId(), hudPanelA.mode == 1 ? 3 : 0, item.x, item.y);
            return;
        }

        if (hudPanelB != null && (hudPanelB.mode == 1 || hudPanelB.mode == 2) && hudPanelB.targetId == item.getId()) {
            addHighlight(item.getId(), hudPanelB.mode == 1 ? 3 : 0, item.x, item.y);
            return;
        }

        if (battleHost != null && (battleHost.mode == 1 || battleHost.mode == 2)
                && battleHost.targetId == item.getId()) {
            addHighlight(item.getId(), battleHost.mode == 1 ? 3 : 0, item.x, item.y);
            return;
        }

        // Only reached when no panel matched; every mode-0 emitter owned by the item asks for type
        // 0, but addHighlight keeps just the first.
        for (int i = 0; i < eventList.size(); i++) {
            Emitter cantos = (Emitter) eventList.elementAt(i);

            if (cantos.mode == 0 && cantos.ownerId == item.getId()) {
                addHighlight(item.getId(), 0, item.x, item.y);
            }
        }
    }

    /**
     * Uses the same panel checks as refreshTargets but does not stop at the first match, so one
     * item can get a button for each matching panel and each owned emitter.
     */
    private static Vector buildMenuItems(int itemId) {
        Vector items = new Vector();

        if (hudPanelA != null && (hudPanelA.mode == 1 || hudPanelA.mode == 2) && hudPanelA.targetId == itemId) {
            // Each label is a table prefix joined to the emitter's label, and each button carries
            // a listener for that panel.
            items.addElement(new Button(new StringBuffer(strings[13]).append(hudPanelA.label).toString(),
                    new OpenDetailListener()));
        }

        if (hudPanelB != null && (hudPanelB.mode == 1 || hudPanelB.mode == 2) && hudPanelB.targetId == itemId) {
            items.addElement(new Button(new StringBuffer(strings[96]).append(hudPanelB.label).toString(),
                    new OpenCombatListener()));
        }

        if (battleHost != null && (battleHost.mode == 1 || battleHost.mode == 2)
                && battleHost.targetId == itemId) {
            items.addElement(new Button(new StringBuffer(strings[96]).append(battleHost.label).toString(),
                    new OpenRecruitListener()));
        }

        for (int i = 0; i < eventList.size(); i++) {
            Emitter cantos = (Emitter) eventList.elementAt(i);

            if (cantos.mode == 0 && cantos.ownerId == itemId) {
                // The listener is given the emitter itself, so a click acts on that exact entry.
                items.addElement(new Button(cantos.label, new PrizeClaimListener(cantos)));
            }
        }

        return items;
    }

    /**
     * Follows the lookup order of refreshTargets: any matching panel gives the frame image, an
     * owned mode-0 emitter gives the frame image for kind 3 and the pressed image otherwise, and
     * anything else falls back to the plain button image.
     */
    public static Image getIconImage(int itemId) {
        if (hudPanelA != null && (hudPanelA.mode == 1 || hudPanelA.mode == 2) && hudPanelA.targetId == itemId) {
            return GameResources.buttonFrameImage;
        }

        if (hudPanelB != null && (hudPanelB.mode == 1 || hudPanelB.mode == 2) && hudPanelB.targetId == itemId) {
            return GameResources.buttonFrameImage;
        }

        if (battleHost != null && (battleHost.mode == 1 || battleHost.mode == 2)
                && battleHost.targetId == itemId) {
            return GameResources.buttonFrameImage;
        }

        for (int i = 0; i < eventList.size(); i++) {
            Emitter cantos = (Emitter) eventList.elementAt(i);

            if (cantos.mode == 0 && cantos.ownerId == itemId) {
                if (cantos.kind == 3) {
                    return GameResources.buttonFrameImage;
                }
                return GameResources.buttonPressedImage;
            }
        }

        return GameResources.buttonImage;
    }

    private static void addHighlight(int id, int type, int xq, int yq) {
        // The first Point with the same id ends the call, so later type or position values never
        // replace an existing highlight.
        for (int i = 0; i < achievements.size(); i++) {
            Point target2 = (Point) achievements.elementAt(i);

            if (target2 != null && target2.id == id) {
                return;
            }

        }
        Point target2 = new Point();
        target2.id = id;
        target2.kind = (short) type;
        target2.x = xq;
        target2.y = yq;

        achievements.addElement(target2);
    }

    public final void readSkillList(Packet packet) {
        try {
            byte mode = packet.input.readByte();
            byte count = packet.input.readByte();

            if (mode == 0) {
                // Mode 0 sends the full list: the old emitters are removed first, while modes 1
                // and 2 only replace single panels.
                eventList.removeAllElements();
            }

            for (int i = 0; i < count; i++) {
                short id = packet.input.readShort();

                // Each emitter starts with the shared header of id, slot and label; the rest of
                // the record depends on the mode.
                Emitter cantos = new Emitter(id);
                cantos.mode = mode;
                cantos.slot = packet.input.readByte();
                cantos.label = packet.input.readUTF();

                switch (mode) {
                    case 0: {
                        // ownerId is read as a byte, so owner ids in mode 0 fall between -128 and
                        // 127.
                        cantos.ownerId = packet.input.readByte();

                        String[] lines = MathUtil.split(packet.input.readUTF(), "");
                        for (int i2 = 0; i2 < lines.length; i2++) {
                            cantos.lines.addElement(lines[i2]);
                        }

                        cantos.kind = packet.input.readByte();
                        cantos.rank = packet.input.readByte();
                        break;
                    }
                    case 1: {
                        cantos.targetId = packet.input.readByte();

                        String[] lines = MathUtil.split(packet.input.readUTF(), "");
                        for (int i2 = 0; i2 < lines.length; i2++) {
                            cantos.subLines.addElement(lines[i2]);
                        }

                        cantos.title = packet.input.readUTF();
                        cantos.subtitle = packet.input.readUTF();
                        break;
                    }
                    case 2: {
                        cantos.kind = packet.input.readByte();
                        cantos.title = packet.input.readUTF();
                        cantos.targetId = packet.input.readByte();
                        cantos.rank = packet.input.readByte();
                        cantos.subtitle = packet.input.readUTF();

                        // The kind decides the payload: kind 2 fills the B arrays and kind 0 the A
                        // arrays, both from triples read in first, second, third order, while kind
                        // 4 sends one pair for secondA and thirdA only.
                        if (cantos.kind == 2) {
                            byte pCount = packet.input.readByte();
                            cantos.firstB = new short[pCount];
                            cantos.secondB = new short[pCount];
                            cantos.thirdB = new short[pCount];

                            for (int p = 0; p < pCount; p++) {
                                short pid = packet.input.readShort();
                                short ps = packet.input.readShort();
                                short pu = packet.input.readShort();

                                cantos.firstB[p] = pid;
                                cantos.secondB[p] = ps;
                                cantos.thirdB[p] = pu;
                            }
                        } else if (cantos.kind == 0) {
                            byte pCount = packet.input.readByte();
                            cantos.firstA = new short[pCount];
                            cantos.thirdA = new short[pCount];
                            cantos.secondA = new short[pCount];

                            for (int p = 0; p < pCount; p++) {
                                short pid = packet.input.readShort();
                                short ps = packet.input.readShort();
                                short pu = packet.input.readShort();

                                cantos.firstA[p] = pid;
                                cantos.secondA[p] = ps;
                                cantos.thirdA[p] = pu;
                            }
                        } else if (cantos.kind == 4) {
                            cantos.thirdA = new short[1];
                            cantos.secondA = new short[1];
                            cantos.secondA[0] = packet.input.readShort();
                            cantos.thirdA[0] = packet.input.readShort();
                        }
                        break;
                    }
                }

                if (mode == 0) {
                    eventList.addElement(cantos);

                    // Only a slot-0 emitter updates ammoShort, and only while GameEntity.flags[0]
                    // is 0.
                    if (cantos.slot == 0 && GameEntity.flags[0] == 0) {
                        ammoShort = cantos.ownerId;
                        setEscortKind(ammoShort);
                    }
                } else {
                    // A slot outside 0 to 2 in modes 1 or 2 is parsed but kept nowhere.
                    if (cantos.slot == 0) {
                        hudPanelA = cantos;
                    } else if (cantos.slot == 1) {
                        hudPanelB = cantos;
                    } else if (cantos.slot == 2) {
                        battleHost = cantos;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void readDialogue(Packet packet) {
        try {
            MenuDialog dialog = MenuDialog.getInstance();

            try {
                byte mode = packet.input.readByte();

                if (mode == 0) {
                    // Mode 0 rebuilds the dialog: the layout is reset and a new item list replaces
                    // the old one before any item is read.
                    dialog.initLayout();
                    dialog.items = new Vector();
                    dialog.text = packet.input.readUTF();

                    byte itemCount = packet.input.readByte();

                    for (int i = 0; i < itemCount; i++) {
                        String text = packet.input.readUTF();
                        byte itemType = packet.input.readByte();
                        byte flag = packet.input.readByte();

                        Pointer item = new Pointer();
                        item.kind = itemType;
                        item.name = text;
                        item.flag = flag;
                        // Item positions come from the dialog's preset itemX and itemY arrays by
                        // index, so itemCount must not go beyond them; otherwise the inner catch
                        // stops parsing with only the earlier items added.
                        item.x = dialog.itemX[i];
                        item.y = dialog.itemY[i];
                        dialog.items.addElement(item);
                    }
                } else if (mode == 1) {
                    // Mode 1 updates one existing item, picked by its index in the list built by
                    // mode 0.
                    byte index = packet.input.readByte();
                    Pointer item = (Pointer) dialog.items.elementAt(index);

                    item.text = packet.input.readUTF();
                    dialog.setMessage(item.text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    public static void forwardPacket(Packet packet) {
        // The packet is passed on unread, so its input stream is still at the position this method
        // received it at.
        TabbedListScreen.getInstance().loadData(packet);
    }

    public static void addProjectile(Mover shooter, Mover target, int speed, int effectKind) {
        AngleTable trajectory = new AngleTable(effectKind);

        // The trajectory starts at the shooter's position and is linked to both shooter and
        // target.
        trajectory.setup(0, shooter.x, shooter.y, speed, (byte) 0, shooter, target);

        // Only kinds 10, 11, 12 and 15 get a fixed angle here; any other kind keeps whatever setup
        // assigned.
        if (effectKind == 10) {
            trajectory.angle = 46;
        } else if (effectKind == 11) {
            trajectory.angle = 45;
        } else if (effectKind == 12) {
            trajectory.angle = 30;
        } else if (effectKind == 15) {
            trajectory.angle = 58;
        }

        effects.addElement(trajectory);
    }

    public static Aura createUnitOrder(Mover unit, int x, int y, int arrowKind) {
        Aura effect = new Aura(x, y, arrowKind);

        // A null unit is allowed: the effect is then free-standing with no owner and no link
        // offset.
        if (unit != null) {
            effect.owner = unit;

            if (unit.getLinkId() != -1) {
                // A linked unit lifts the effect by 5; the case offsets below add to this, so a
                // linked unit with arrowKind 41 ends with offsetY -11.
                effect.offsetY = -5;
            }
        }

        // Arrow kinds outside the listed ones keep the kind and offsets Aura was built with.
        switch (arrowKind) {
            case 41:
            case 42:
            case 56: {
                effect.kind = 2;
                effect.offsetY -= 6;
                break;
            }
            case 43: {
                effect.kind = 3;
                effect.offsetY -= 6;
                break;
            }
            case 44:
            case 47:
            case 57: {
                effect.kind = 1;
                effect.offsetX -= 6;
                effect.offsetY -= 6;
                break;
            }
        }

        return effect;
    }

    public final void readBuildingQueue(Packet packet) {
        // actionIds maps the packet's action index 0 to 3 to an arrow kind for createUnitOrder.
        final int[] actionIds = {41, 42, 43, 56};
        // The two arrays are freshly made and never written, so the group's flags and mode are 0
        // for every index.
        final int[] flagValues = new int[4];
        final int[] modeValues = new int[4];
        try {
            Mover mover = (Mover) findActorByKind(packet.input.readShort());
            // An unknown mover skips the rest of the packet, so no effect is queued.
            if (mover != null) {

                byte mode = packet.input.readByte();
                byte actionIndex = packet.input.readByte();

                byte count = packet.input.readByte();

                Vector targets = new Vector();
                Vector counts = new Vector();
                Vector values = new Vector();

                for (int i = 0; i < count; i++) {
                    // Every record is read in full even when its id does not resolve, which keeps
                    // the stream aligned for the records after it.
                    short id = packet.input.readShort();
                    int a1 = packet.input.readInt();
                    int a2 = packet.input.readInt();

                    if (mode == 0) {
                        GameEntity entity = (GameEntity) findActorByKind(id);

                        if (entity != null) {
                            // targets, counts and values grow together, so index k of each belongs
                            // to the same entry: four entries per resolved id.
                            counts.addElement(new StringBuffer().append(a1).toString());
                            targets.addElement(entity);
                            values.addElement(new StringBuffer().append(a2).toString());

                            // Each resolved entity is followed by three decoys placed near it;
                            // nextInt() % 10 lies in -9 to 9 and the shift multiplies by 16, so a
                            // remainder of 3 moves a decoy 48 units and -9 moves it -144.
                            for (int tx = 0; tx < 3; tx++) {
                                GameEntity target = new GameEntity();
                                target.x = (short) (entity.x + ((random.nextInt() % 10) << 4));
                                target.y = (short) (entity.y + ((random.nextInt() % 10) << 4));

                                targets.addElement(target);
                                counts.addElement(new StringBuffer().append(a1).toString());
                                values.addElement(new StringBuffer().append(a2).toString());
                            }
                        }

                    } else if (mode == 1) {
                        ItemBase building = findBuilding(id);
                        if (building != null) {
                            counts.addElement(new StringBuffer().append(a1).toString());
                            targets.addElement(building);
                            values.addElement(new StringBuffer().append(a2).toString());

                            // Mode 1 does the same as mode 0 for buildings, using Hero objects as
                            // the nearby decoys.
                            for (int j = 0; j < 3; j++) {
                                Hero target2 = new Hero();

                                target2.x = (short) (building.x + ((random.nextInt() % 10) << 4));
                                target2.y = (short) (building.y + ((random.nextInt() % 10) << 4));

                                targets.addElement(target2);
                                counts.addElement(new StringBuffer().append(a1).toString());
                                values.addElement(new StringBuffer().append(a2).toString());
                            }
                        }
                    }
                }

                // An actionIndex outside 0 to 3 throws here; the outer catch swallows it and
                // nothing is queued.
                Aura effect = createUnitOrder(mover, mover.x, mover.y, actionIds[actionIndex]);

                effect.group = new CommandGroup();
                effect.group.source = mover;
                effect.group.targets = targets;
                effect.group.mode = modeValues[actionIndex];
                effect.group.counts = counts;
                effect.group.values = values;
                effect.group.flags = flagValues[actionIndex];

                // The effect is queued only after its command group has every field set.
                EffectQueue.queue.addElement(effect);
            }

        } catch (Exception e) {
        }
    }

}
