/*
 * Reads game-state packets and builds the item, shop, trade, party and option views on shared
 * static state: the bag lists in Unit, the InventoryScreen singleton with its storedItems and
 * carriedItems vectors, and the entity list on this object. Packet handlers read fields from
 * packet.stream in a fixed order, so each read sequence must match the sender byte for byte. Two
 * handlers treat a missing trailing byte as optional by catching the failed read. List builders
 * copy or merge bag entries into storedItems and then call sendPacket, which loads and activates
 * the inventory screen. Menu builders fill GameCanvas.menu with buttons whose listeners hold this
 * object, an index or ids read from a packet.
 */
package app.ui;
import java.io.IOException;
import java.util.Vector;

// Inventory and shop lists, trade and party handling, packet readers for game state,
// and the option menu.
public final class GameSettings extends BaseScreen {
    public static String title;
    public int scrollX;
    public int scrollY;
    private int scrollX2;
    private int scrollY2;
    public int width;
    public int height;
    private int[] dirDx = {-1, 2, 1, -2};
    private static boolean autoMode;
    private static boolean darkened;
    /**
     * Objects in view. handleSpriteUpdate and handleDamage cast each element to ItemBase and act
     * only on the first one whose id matches the packet id.
     */
    public Vector entities = new Vector();
    public Vector pendingEntities = new Vector();
    public static Vector effects;
    /**
     * The local player's unit. Its id is compared with ids read from packets to tell the player's
     * own objects from other players' objects.
     */
    public Unit player = new Unit();
    public Network canvasView;
    private int[] floatingTextColors;
    private int chatOffset;
    public static String[] labels;
    public static boolean allowBatch;
    private boolean dirty2;
    private static int combo;
    public static int columnCount;
    /**
     * listX, listY and descriptions are parallel lists. readNameList appends one string to each
     * per record, so index i in all three belongs to the same record.
     */
    private Vector listX;
    private Vector listY;
    private Vector descriptions;
    private static int gameState;
    private Point companion;
    /**
     * Text table read by fixed index for titles, notices and button labels in this class.
     */
    private static String[] strings;

    /**
     * Removes at most one element: the first Stack in list whose id equals the id of
     * Unit.itemDefs[defIndex]. It returns at once, so the cached size is never used after the list
     * shrinks. Elements that are not Stack objects are skipped, and an out-of-range defIndex
     * throws.
     */
    private static void removeMatchingEntry(Vector list, int defIndex) {
        int size = list.size();
        for (int idx = 0; idx < size; idx++) {
            Stack stack;
            if (list.elementAt(idx) instanceof Stack
                    && (stack = (Stack)list.elementAt(idx)).id
                            == Unit.itemDefs[defIndex].id) {
                list.removeElement(stack);
                return;
            }
        }
    }

    /**
     * Only when the selected inventory tab maps to id 8 does this give the inventory screen a
     * confirm button labelled strings[0] with a StartMenuListener. On any other tab nothing
     * changes.
     */
    public static void showStartMenu() {
        if (InventoryScreen.itemIds[InventoryScreen.tabIndex] == 8) {
            InventoryScreen.getInstance().confirmButton =
                    new Button(strings[0], new StartMenuListener());
        }
    }

    /**
     * Both reset methods share clearState and differ only in how they report it: a message with
     * false here, a notice with strings[161] below. clearState runs first, so the report appears
     * over already-emptied state.
     */
    public final void resetAndOpenMain() {
        clearState();
        GameCanvas.showMessage(strings[34], false);
    }

    public final void resetAndShowInfo() {
        clearState();
        GameCanvas.showNotice(strings[161]);
    }

    /**
     * Empties the player's pending and history vectors and zeroes stock on every item definition.
     * A null itemDefs table is skipped rather than dereferenced.
     */
    private void clearState() {
        player.pending.removeAllElements();
        player.history.removeAllElements();
        if (Unit.itemDefs != null) {
            for (int i = 0; i < Unit.itemDefs.length; i++) {
                Unit.itemDefs[i].stock = 0;
            }
        }
        // Re-activates this object only when the inventory is on screen with tab id 8, the same
        // tab that showStartMenu checks. Other views are left as they are.
        if (GameCanvas.currentScreen == InventoryScreen.getInstance()
                && InventoryScreen.itemIds[InventoryScreen.tabIndex] == 8) {
            activate();
        }
    }

    /**
     * Builds a new vector of copies of the entries whose item definition has requirement 0; the
     * source list itself is not modified. Example: entries with requirements 0, 2 and 0 give a
     * two-entry result. If findItemById returns null, the field access throws.
     */
    private static Vector copyUnownedItems(Vector list) {
        Vector result = new Vector();
        for (int i = 0; i < list.size(); i++) {
            BagEntry entry;
            if (GameResources.findItemById((entry = (BagEntry)list.elementAt(i)).id).requirement == 0) {
                BagEntry copy = new BagEntry(entry.id);
                BagEntry.copyEntry(entry, copy);
                result.addElement(copy);
            }
        }
        return result;
    }

    /**
     * filter picks the source: 0 uses Unit.events, 1 uses Unit.timers, and any other value merges
     * both. Only items with requirement 0 are kept. Results are appended to storedItems, which is
     * not cleared here.
     */
    public static void openItemList(short buttonIndex, byte filter) {
        InventoryScreen.getInstance().buttonIndex = buttonIndex;
        Vector list = new Vector();
        InventoryScreen.filterC = filter;
        if (filter == 0) {
            list = copyUnownedItems(Unit.events);
        } else if (filter != 1) {
            int size = Unit.events.size();
            int size1 = Unit.timers.size();
            for (int i = 0; i < size; i++) {
                BagEntry entry;
                if (GameResources.findItemById((entry = (BagEntry)Unit.events.elementAt(i)).id).requirement == 0) {
                    BagEntry copy = new BagEntry(entry.id);
                    BagEntry.copyEntry(entry, copy);
                    list.addElement(copy);
                }
            }
            for (int i = 0; i < size1; i++) {
                BagEntry entry = (BagEntry) Unit.timers.elementAt(i);
                // found stays 0 only when no copy shares the id. The inner loop does not stop at
                // the first match, so every copy with that id receives the count.
                int found = 0;
                for (int j = 0; j < list.size(); j++) {
                    BagEntry copy;
                    if ((copy = (BagEntry) list.elementAt(j)).id == entry.id) {
                        copy.count += entry.count;
                        found = 1;
                    }
                }
                // The requirement check applies only when a new copy is added. A merge always goes
                // into a copy that has already passed the check.
                if (found == 0 && GameResources.findItemById(entry.id).requirement == 0) {
                    BagEntry copy = new BagEntry(entry.id);
                    BagEntry.copyEntry(entry, copy);
                    list.addElement(copy);
                }
            }
        } else {
            list = copyUnownedItems(Unit.timers);
        }
        // Every entry handed over here is a fresh BagEntry built in this method, so changing a
        // count on the screen leaves the entries in Unit's lists untouched.
        for (int i = 0; i < list.size(); i++) {
            BagEntry entry = (BagEntry) list.elementAt(i);
            InventoryScreen.getInstance().storedItems.addElement(entry);
        }
        // Loads and activates the inventory screen with the single byte 21, after storedItems has
        // been filled.
        sendPacket(0, false, new byte[]{21});
        InventoryScreen.getInstance().title = strings[144];
    }

    /**
     * Makes the same three-way choice of source as openItemList, but with no requirement filter.
     * For filter 0 or 1 the shared Unit.events or Unit.timers vector itself is used, so
     * storedItems receives the live bag entries; only the merged case makes copies. Nothing is
     * cleared and no title is set here.
     */
    public static void openShopList(short buttonIndex, byte filter) {
        InventoryScreen.getInstance().buttonIndex = buttonIndex;
        Vector list = new Vector();
        InventoryScreen.filterD = filter;
        if (filter == 0) {
            list = Unit.events;
        } else if (filter != 1) {
            int size = Unit.events.size();
            int size1 = Unit.timers.size();
            for (int i = 0; i < size; i++) {
                BagEntry entry = (BagEntry) Unit.events.elementAt(i);
                BagEntry copy = new BagEntry(entry.id);
                BagEntry.copyEntry(entry, copy);
                list.addElement(copy);
            }
            // Same merge as in openItemList: each timer's count is added to every copy with its
            // id; otherwise the timer entry is copied in.
            for (int i = 0; i < size1; i++) {
                BagEntry entry = (BagEntry) Unit.timers.elementAt(i);
                int found = 0;
                for (int j = 0; j < list.size(); j++) {
                    BagEntry copy;
                    if ((copy = (BagEntry) list.elementAt(j)).id == entry.id) {
                        copy.count += entry.count;
                        found = 1;
                    }
                }
                if (found == 0) {
                    BagEntry copy = new BagEntry(entry.id);
                    BagEntry.copyEntry(entry, copy);
                    list.addElement(copy);
                }
            }
        } else {
            list = Unit.timers;
        }
        // Appends the chosen entries to storedItems, then opens the screen with byte 25.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            BagEntry entry = (BagEntry) list.elementAt(i);
            InventoryScreen.getInstance().storedItems.addElement(entry);
        }
        sendPacket(0, false, new byte[]{25});
    }

    /**
     * Unlike the two list builders above, this clears storedItems first and keeps only entries
     * whose id lies between minId and minId + 5 inclusive. Example: minId 40 keeps ids 40 through
     * 45. shipyardTier, unusedA, goldAmount, unusedB and filter are stored as statics on
     * InventoryScreen before the list is built.
     */
    public static void openTradeList(byte shipyardTier, byte unusedA, short minId, byte goldAmount, byte unusedB, byte filter) {
        InventoryScreen.getInstance().storedItems.removeAllElements();
        InventoryScreen.getInstance().buttonIndex = 1000;
        InventoryScreen.shipyardTier = shipyardTier;
        InventoryScreen.unusedA = unusedA;
        InventoryScreen.getInstance();
        InventoryScreen.goldAmount = goldAmount;
        InventoryScreen.unusedB = unusedB;
        Vector list = new Vector();
        InventoryScreen.filterB = filter;
        if (filter == 0) {
            list = Unit.events;
        } else if (filter != 1) {
            int size = Unit.events.size();
            int size1 = Unit.timers.size();
            for (int i = 0; i < size; i++) {
                BagEntry entry = (BagEntry) Unit.events.elementAt(i);
                BagEntry copy = new BagEntry(entry.id);
                BagEntry.copyEntry(entry, copy);
                list.addElement(copy);
            }
            for (int i = 0; i < size1; i++) {
                BagEntry entry = (BagEntry) Unit.timers.elementAt(i);
                int found = 0;
                for (int j = 0; j < list.size(); j++) {
                    BagEntry copy;
                    if ((copy = (BagEntry) list.elementAt(j)).id == entry.id) {
                        copy.count += entry.count;
                        found = 1;
                    }
                }
                if (found == 0) {
                    BagEntry copy = new BagEntry(entry.id);
                    BagEntry.copyEntry(entry, copy);
                    list.addElement(copy);
                }
            }
        } else {
            list = Unit.timers;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            BagEntry entry;
            // The upper bound is computed in int arithmetic, so minId + 5 cannot wrap even when
            // minId is near the short maximum.
            if ((entry = (BagEntry) list.elementAt(i)).id >= minId
                    && entry.id <= minId + 5) {
                InventoryScreen.getInstance().storedItems.addElement(entry);
            }
        }
        // With nothing in range, the method shows a notice and returns before the screen is
        // loaded, so no trade view opens on an empty list.
        if (InventoryScreen.getInstance().storedItems.size() == 0) {
            GameCanvas.showNotice(strings[119]);
            return;
        }
        sendPacket(0, false, new byte[]{32});
        InventoryScreen inventory = InventoryScreen.getInstance();
        String[] localStrings = strings;
        // The title is strings[75], then strings[23] when unusedB is 0 or strings[128] otherwise,
        // then a space and the number unusedA. Example: unusedB 0 and unusedA 3 give strings[75] +
        // strings[23] + " 3".
        inventory.title = new StringBuffer(localStrings[75]).append(unusedB == 0 ? localStrings[23] : strings[128]).append(" ").append(unusedA).toString();
        GameCanvas.refreshScreen();
    }

    /**
     * Opens the inventory screen with byte 26, sets strings[173] as its title and redraws. No list
     * is built here.
     */
    public static void showStatusMessage(short buttonIndex) {
        InventoryScreen.getInstance().buttonIndex = buttonIndex;
        sendPacket(0, false, new byte[]{26});
        InventoryScreen.getInstance().title = strings[173];
        GameCanvas.refreshScreen();
    }

    /**
     * Replaces the contents of Unit.listeners with entries read as a signed byte count, then per
     * entry a key short, an id byte and a count short. A count byte above 127 reads as negative,
     * so the loop is skipped and the list stays empty. A read failure is swallowed, which keeps
     * the entries read so far.
     */
    public static void readItemList(Packet packet) {
        Unit.listeners.removeAllElements();
        try {
            byte count = packet.stream.readByte();
            for (int i = 0; i < count; i++) {
                BagEntry entry;
                (entry = new BagEntry()).key = packet.stream.readShort();
                entry.id = packet.stream.readByte();
                entry.count = packet.stream.readShort();
                Unit.listeners.addElement(entry);
            }
        } catch (Exception ex) {
        }
        InventoryScreen inventory = InventoryScreen.getInstance();
        // Rebuilds only when the inventory is showing tab index 0, and then clears needsRefresh.
        if (GameCanvas.currentScreen == InventoryScreen.getInstance()
                && InventoryScreen.tabIndex == 0) {
            inventory.rebuildTab();
            inventory.needsRefresh = false;
        }
    }

    /**
     * Reads a short count, then three shorts (key, id, count) per entry; unlike readItemList, the
     * id here is a short. The new vector replaces Unit.events or Unit.timers as a whole instead of
     * merging into it. A read failure among the entries propagates as IOException and leaves both
     * lists unchanged.
     */
    public static void readItemLists(Packet packet) throws IOException {
        Vector list;
        (list = new Vector()).removeAllElements();
        short count = packet.stream.readShort();
        for (int i = 0; i < count; i++) {
            BagEntry entry;
            (entry = new BagEntry()).key = packet.stream.readShort();
            entry.id = packet.stream.readShort();
            entry.count = packet.stream.readShort();
            list.addElement(entry);
        }
        // The trailing category byte is optional. If reading it fails, category stays 0 and the
        // list goes to Unit.events; any nonzero value sends it to Unit.timers.
        byte category = 0;
        try {
            category = packet.stream.readByte();
        } catch (Exception ex) {
        }
        if (category == 0) {
            Unit.events = list;
        } else {
            Unit.timers = list;
        }
        // After the swap, only the view that depends on it is refreshed: tab id 26 refilters with
        // the received category, and tab id 0 reopens MainMenu screen 0.
        if (GameCanvas.currentScreen == InventoryScreen.getInstance()) {
            if (InventoryScreen.itemIds[InventoryScreen.tabIndex] == 26) {
                InventoryScreen.getInstance().filterList(true, 1, category);
            }
            if (InventoryScreen.itemIds[InventoryScreen.tabIndex] == 0) {
                MainMenu.getInstance();
                MainMenu.openScreen(0);
            }
        }
    }

    /**
     * Shows the text and clears the inventory's shop cache in the same step.
     */
    public static void showTextMessage(String text) {
        GameCanvas.showMessage(text, false);
        InventoryScreen.getInstance();
        InventoryScreen.clearShopCache();
    }

    /**
     * Reads an entity id and a mode, then acts only on the first entity with that id. Unknown ids,
     * other modes and any read or cast failure end the method quietly.
     */
    public final void handleSpriteUpdate(Packet packet) {
        try {
            short id = packet.stream.readShort();
            byte mode = packet.stream.readByte();
            int size = entities.size();
            for (int i = 0; i < size; i++) {
                ItemBase item;
                if ((item = (ItemBase)entities.elementAt(i)).id == id) {
                    // Mode 1 casts the entity to Hero, so for any other type the cast throws and
                    // the outer catch ends the method.
                    if (mode == 1) {
                        // Subtraction binds before <<, so dx is (x - 5) * 2 and dy is (y - 5) * 2.
                        // Example: x 20 and y 8 give 30 and 6, then 15 and 3, then 7 and 1, where
                        // the loop stops. >> is arithmetic, so -30 becomes -15 and then -8.
                        int dx = item.x - 5 << 1;
                        int dy = item.y - 5 << 1;
                        // Halve both offsets until each lies within [-10, 10].
                        for (; dx > 10 || dy > 10 || dx < -10 || dy < -10;
                                dx >>= 1, dy >>= 1) {
                        }
                        ((Hero)item).setVelocity(dx, dy);
                        item.needsUpdate = true;
                        return;
                    }
                    // Mode 0 destroys the entity. When it is the player's own and both
                    // OptionsMenu.cheatsEnabled and allowBatch are set, the open menu is dropped
                    // and handleAction(0, 0) runs.
                    if (mode == 0) {
                        item.destroy();
                        if (item.id == player.id
                                && OptionsMenu.cheatsEnabled && allowBatch) {
                            GameCanvas.activeMenu = null;
                            handleAction(0, 0);
                            return;
                        }
                    }
                    return;
                }
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Reads id, source type, aux, amount, damage kind and event type in that order, plus an
     * optional duration byte that stays -1 when absent. Only the first entity with the id is
     * changed. Event types 0 and 1, and any unknown type, do nothing.
     */
    public final void handleDamage(Packet packet) {
        try {
            short id = packet.stream.readShort();
            byte sourceType = packet.stream.readByte();
            byte aux = packet.stream.readByte();
            short amount = packet.stream.readShort();
            byte damageKind = packet.stream.readByte();
            byte eventType = packet.stream.readByte();
            byte duration = -1;
            try {
                duration = packet.stream.readByte();
            } catch (Exception ex) {
            }
            int size = entities.size();
            for (int i = 0; i < size; i++) {
                ItemBase item;
                if ((item = (ItemBase)entities.elementAt(i)).id == id) {
                    switch (eventType) {
                        // Event -1 is a hit: a floating -amount appears 40 units above the entity.
                        // Hit points then drop on the Hero view when sourceType is 1, or on the
                        // GameEntity view otherwise. Reaching 0 or below marks the Hero dead or
                        // sets the GameEntity state to 3. Example: 30 hp and amount 45 leave -15
                        // and set the death mark.
                        case -1:
                            showFloatingText("-".concat(String.valueOf(amount)), 1,
                                    item.x, item.y - 40, 0, -1);
                            if (sourceType == 1) {
                                ((Hero)item).hitPoints -= amount;
                                if (((Hero)item).hitPoints <= 0) {
                                    ((Hero)item).dead = true;
                                    return;
                                }
                                return;
                            }
                            ((GameEntity)item).hitPoints -= amount;
                            if (((GameEntity)item).hitPoints <= 0) {
                                ((GameEntity)item).state = 3;
                                return;
                            }
                            return;
                        case 0:
                            return;
                        case 1:
                            return;
                        case 2:
                            // Event 2 drains mana only for damage kind 7 with a positive amount,
                            // and clamps the result at 0 so it never stays negative.
                            if (damageKind == 7 && amount > 0) {
                                showFloatingText("-".concat(String.valueOf(amount)), 3,
                                        item.x, item.y - 40, 0, -1);
                                ((GameEntity)item).mana -= amount;
                                if (((GameEntity)item).mana <= 0) {
                                    ((GameEntity)item).mana = 0;
                                    return;
                                }
                            }
                            return;
                        case 3:
                            // Event 3 with kind 4 pauses the entity until duration seconds from
                            // now, or 3000 ms when duration is absent or not positive. It also
                            // attaches effect 19 with the same duration, defaulting to 3. Example:
                            // duration 5 sets expireTime to now + 5000.
                            if (damageKind == 4) {
                                item.paused = true;
                                item.expireTime = System.currentTimeMillis() + (duration > 0 ? duration * 1000 : 3000);
                                Effect effect;
                                (effect = new Effect(item.x, item.y, 19)).setDuration(duration > 0 ? (int)duration : 3);
                                item.addEffect(effect);
                                return;
                            }
                            return;
                        case 4:
                            // Event 4 with kind 4 attaches effect 22 lasting duration, or 36 by
                            // default. It also records the current time, the amount and the aux
                            // byte on the entity.
                            if (damageKind == 4) {
                                Effect effect;
                                (effect = new Effect(item.x, item.y, 22)).setDuration(duration > 0 ? (int)duration : 36);
                                item.addEffect(effect);
                                item.lastHitTime = System.currentTimeMillis();
                                item.effectValue = (short)amount;
                                item.effectKind = (short)aux;
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Replaces any open menu with three numbered buttons: strings[147] followed by 1, 2 and 3.
     * Each ChoiceListener gets its own index from 0 to 2 and the same data array.
     */
    public final void showChoiceMenu(byte[] data) {
        GameCanvas.activeMenu = null;
        Vector options = new Vector();
        for (int i = 0; i < 3; i++) {
            options.addElement(new Button(new StringBuffer(strings[147]).append(i + 1).toString(), new ChoiceListener(this, i, data)));
        }
        GameCanvas.menu.setOptions(options, 3);
    }

    /**
     * Parses a short count of records. Each record holds a name, faction, rank, a byte-counted
     * member list, a map id and a status; modes 3, 4, 7 and 8 add a long, an int and a byte, and
     * mode 7 adds two more ints. The mode must match what the sender wrote, or every later field
     * is read from the wrong offset.
     */
    public static void readNpcList(Packet packet, int mode, String label) {
        try {
            Vector result = new Vector();
            short count = packet.stream.readShort();
            for (int n = 0; n < count; n++) {
                GameEntity npc;
                (npc = new GameEntity()).name = packet.stream.readUTF();
                npc.faction = packet.stream.readByte();
                npc.pending = 0;
                npc.rank = packet.stream.readByte();
                npc.flags = 0;
                byte memberCount = packet.stream.readByte();
                Vector members = new Vector();
                for (int m = 0; m < memberCount; m++) {
                    PartyMember member = new PartyMember();
                    // Each member's formation is also written to npc.formationRow, so the record
                    // keeps the last member's value. A record with no members keeps its default.
                    npc.formationRow = member.formation = packet.stream.readByte();
                    member.unitId = packet.stream.readShort();
                    member.cost = packet.stream.readByte();
                    member.bonusLevel = packet.stream.readByte();
                    members.addElement(member);
                }
                npc.mapId = packet.stream.readShort();
                npc.status = packet.stream.readByte();
                if (mode == 3 || mode == 4 || mode == 7 || mode == 8) {
                    npc.expTotal = packet.stream.readLong();
                    npc.goldTotal = packet.stream.readInt();
                    npc.group = packet.stream.readByte();
                    if (mode == 7) {
                        npc.extraA = packet.stream.readInt();
                        npc.extraB = packet.stream.readInt();
                    }
                }
                npc.setMembers(members);
                result.addElement(npc);
            }
            // An empty result changes nothing. Mode 0 only caches the list on ItemListScreen
            // without showing it; modes 1, 3, 4, 6, 7 and 8 load and activate that screen; other
            // modes parse the data but discard the result.
            if (result.size() > 0) {
                if (mode == 0) {
                    ItemListScreen.getInstance().cachedItems = result;
                    return;
                }
                if (mode == 1 || mode == 3 || mode == 4 || mode == 6 || mode == 7 || mode == 8) {
                    ItemListScreen.getInstance().setItems(result, mode, label);
                    ItemListScreen.getInstance().activate();
                    GameCanvas.refreshScreen();
                    return;
                }
            }
            return;
        } catch (Exception ex) {
            new StringBuffer(strings[136]).append(ex.toString());
            return;
        }
    }

    /**
     * Reads a kind and two argument bytes. Kind 0 builds an offer menu; kind 1 rebuilds the
     * inventory's carriedItems from a member block and an offer block; other kinds stop after the
     * header. Read failures are printed.
     */
    public final void handleMapObjects(Packet packet) {
        try {
            Vector options = new Vector();
            byte kind = packet.stream.readByte();
            byte arg1 = packet.stream.readByte();
            byte arg2 = packet.stream.readByte();
            short who;
            byte count;
            switch (kind) {
                case 0:
                    count = packet.stream.readByte();
                    for (int i = 0; i < count; i++) {
                        String label = packet.stream.readUTF();
                        // Entries naming the player are left out, so the menu lists only other
                        // ids. When none remain, the current menu is closed and no new one
                        // appears.
                        if ((who = packet.stream.readShort()) != player.id) {
                            options.addElement(new Button(label, new OfferListener(this, arg1, arg2, who)));
                        }
                    }
                    GameCanvas.activeMenu = null;
                    if (options.size() > 0) {
                        GameCanvas.menu.setOptions(options, 3);
                        return;
                    }
                    break;
                case 1:
                    GameCanvas.activeMenu = null;
                    InventoryScreen.getInstance().carriedItems.removeAllElements();
                    count = packet.stream.readByte();
                    short owner = packet.stream.readShort();
                    // Every member is read in full, field by field, even when it is later not
                    // added. This keeps the stream aligned for the next member and for the offer
                    // block.
                    for (int i = 0; i < count; i++) {
                        PartyMember member = new PartyMember();
                        member.equipIndex = member.formation = packet.stream.readByte();
                        member.level = packet.stream.readShort();
                        member.unitId = packet.stream.readShort();
                        member.bonusLevel = packet.stream.readByte();
                        member.exp = packet.stream.readInt();
                        member.cost = packet.stream.readByte();
                        member.hp = packet.stream.readShort();
                        member.rowIndex = packet.stream.readByte();
                        member.colIndex = packet.stream.readByte();
                        member.buffs.removeAllElements();
                        byte buffCount = packet.stream.readByte();
                        for (byte k = 0; k < buffCount; k++) {
                            SlotInfo info = new SlotInfo((short)packet.stream.readUnsignedByte(), packet.stream.readShort());
                            member.buffs.addElement(info);
                        }
                        member.groupId = packet.stream.readByte();
                        member.weaponType = packet.stream.readByte();
                        member.stance = packet.stream.readByte();
                        member.tier = packet.stream.readByte();
                        member.grade = packet.stream.readByte();
                        member.alertFlag = packet.stream.readByte();
                        member.title = packet.stream.readUTF();
                        // For the player's own list, the local party member with the same level is
                        // updated and added instead of the parsed one. A level with no local match
                        // adds nothing, and two local matches add both.
                        if (player.id == owner) {
                            int size = GameEntity.partyMembers.size();
                            for (int j = 0; j < size; j++) {
                                PartyMember found;
                                if ((found = (PartyMember)GameEntity.partyMembers.elementAt(j)).level == member.level) {
                                    found.exp = member.exp;
                                    found.fixedExp = true;
                                    InventoryScreen.getInstance().carriedItems.addElement(found);
                                }
                            }
                        } else {
                            InventoryScreen.getInstance().carriedItems.addElement(member);
                        }
                    }
                    // Offers follow the members, so carriedItems mixes PartyMember and ShopOffer
                    // objects, which removeMapObject and handleItemUse tell apart with instanceof.
                    byte offerCount = packet.stream.readByte();
                    for (int i = 0; i < offerCount; i++) {
                        ShopOffer offer;
                        (offer = new ShopOffer()).key = packet.stream.readShort();
                        offer.itemId = packet.stream.readShort();
                        offer.amount = packet.stream.readInt();
                        InventoryScreen.getInstance().carriedItems.addElement(offer);
                    }
                    InventoryScreen.getInstance().buttonX = arg1;
                    InventoryScreen.getInstance().buttonY = arg2;
                    // The owner opens the screen with byte 23 whatever it holds. Another player's
                    // view opens with byte 24 only when something was received, after the owner is
                    // recorded in selectedId.
                    if (player.id == owner) {
                        sendPacket(0, true, new byte[]{23});
                        return;
                    }
                    if (InventoryScreen.getInstance().carriedItems.size() > 0) {
                        InventoryScreen.getInstance().selectedId = owner;
                        sendPacket(0, true, new byte[]{24});
                        return;
                    }
                    break;
                default:
                    return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes mode, flag and data to InventoryScreen.load and then activates that screen. Nothing
     * else is done here, so callers fill storedItems or carriedItems before calling it.
     */
    public static void sendPacket(int mode, boolean flag, byte[] data) {
        InventoryScreen.getInstance().load(mode, flag, data);
        InventoryScreen.getInstance().activate();
    }

    /**
     * Reads a flag, an id, an int amount only when flag is true, then a selector byte. Selector 0
     * acts on a party member. Any other value reads a target id and moves one item between the bag
     * and the offers. Read failures end the method quietly.
     */
    public static void handleItemUse(Packet packet) {
        try {
            boolean flag = packet.stream.readBoolean();
            short id = packet.stream.readShort();
            int amount = 0;
            if (flag) {
                amount = packet.stream.readInt();
            }
            if (packet.stream.readByte() == 0) {
                PartyMember member;
                // Flag true puts the member into carriedItems with exp set to amount; false zeroes
                // exp and removes it. This path returns before refreshScreen, and an unknown id
                // does nothing.
                if ((member = findById(GameEntity.partyMembers, id)) != null) {
                    member.fixedExp = flag;
                    if (flag) {
                        member.exp = amount;
                        InventoryScreen.getInstance().carriedItems.addElement(member);
                        GameCanvas.showNotice(strings[160]);
                        return;
                    }
                    member.exp = 0;
                    InventoryScreen.getInstance().carriedItems.removeElement(member);
                    GameCanvas.showNotice(strings[101]);
                    return;
                }
                return;
            }
            short targetId = packet.stream.readShort();
            // Flag false takes back the first offer whose key equals id and returns one unit to
            // the bag. It raises an existing entry's count or adds a new entry with count 1 to
            // Unit.events. The break right after removal keeps the cached size from being used on
            // the shrunk vector.
            if (!flag) {
                int size = InventoryScreen.getInstance().carriedItems.size();
                for (int j = 0; j < size; j++) {
                    ShopOffer offer;
                    if (InventoryScreen.getInstance().carriedItems.elementAt(j) instanceof ShopOffer
                            && (offer = (ShopOffer)InventoryScreen.getInstance().carriedItems.elementAt(j)).key == id) {
                        InventoryScreen.getInstance().carriedItems.removeElement(offer);
                        BagEntry entry;
                        if ((entry = BagEntry.findEntry(offer.itemId)) != null) {
                            entry.count++;
                            break;
                        }
                        BagEntry fresh;
                        (fresh = new BagEntry()).key = offer.key;
                        fresh.id = offer.itemId;
                        fresh.count = 1;
                        Unit.events.addElement(fresh);
                        break;
                    }
                }
            } else {
                // Flag true takes one unit from the bag entry with key id, drops that entry once
                // its count reaches 0, and records an offer with its key, targetId and amount.
                // Example: count 1 becomes 0, the entry leaves Unit.events, and one offer is
                // added. An unknown key changes nothing.
                BagEntry entry;
                if ((entry = BagEntry.findEntryByKey(id)) != null) {
                    entry.count--;
                    if (entry.count <= 0) {
                        Unit.events.removeElement(entry);
                    }
                    ShopOffer offer;
                    (offer = new ShopOffer(entry.key)).itemId = targetId;
                    offer.amount = amount;
                    InventoryScreen.getInstance().carriedItems.addElement(offer);
                }
            }
            GameCanvas.refreshScreen();
            return;
        } catch (Exception ex) {
            new StringBuffer(strings[140]).append(ex.toString());
            return;
        }
    }

    /**
     * Removes the first carried object that matches objectId: with kind 0, a PartyMember whose
     * level matches; otherwise, a ShopOffer whose key matches. A kind 0 call still removes a
     * ShopOffer with that key, because non-members fall through to the second branch. A nonzero
     * kind never removes a member.
     */
    public final void removeMapObject(short objectId, short ownerId, byte kind) {
        if (player.id == ownerId) {
            GameCanvas.showNotice(strings[15]);
        }
        int size = InventoryScreen.getInstance().carriedItems.size();
        for (int i = 0; i < size; i++) {
            if (kind == 0 && InventoryScreen.getInstance().carriedItems.elementAt(i) instanceof PartyMember) {
                if (((PartyMember)InventoryScreen.getInstance().carriedItems.elementAt(i)).level == objectId) {
                    InventoryScreen.getInstance().carriedItems.removeElementAt(i);
                    // After a removal, the craft list is rebuilt only if the inventory is on
                    // screen with tab id 24. Returning at once keeps the loop from reading past
                    // the shrunk vector.
                    if (InventoryScreen.getInstance() == GameCanvas.currentScreen
                            && InventoryScreen.itemIds[InventoryScreen.tabIndex] == 24) {
                        InventoryScreen.getInstance().setItems(InventoryScreen.getInstance().buildCraftEntries());
                    }
                    return;
                }
            } else if (InventoryScreen.getInstance().carriedItems.elementAt(i) instanceof ShopOffer && ((ShopOffer)InventoryScreen.getInstance().carriedItems.elementAt(i)).key == objectId) {
                InventoryScreen.getInstance().carriedItems.removeElementAt(i);
                if (InventoryScreen.getInstance() == GameCanvas.currentScreen
                        && InventoryScreen.itemIds[InventoryScreen.tabIndex] == 24) {
                    InventoryScreen.getInstance().setItems(InventoryScreen.getInstance().buildCraftEntries());
                }
                return;
            }
        }
    }

    /**
     * Reads kind, message and a sender id before branching, so every kind consumes the same
     * fields. Kind 0 asks for confirmation with the message followed by strings[157], and both
     * listeners get the sender id. Other kinds do nothing, and read failures are printed.
     */
    public final void handleConfirm(Packet packet) {
        try {
            byte kind = packet.stream.readByte();
            String message = packet.stream.readUTF();
            short who = packet.stream.readShort();
            switch (kind) {
                case 0:
                    GameCanvas.showConfirm(new StringBuffer(String.valueOf(message)).append(strings[157]).toString(), new AcceptListener(this, who), new DeclineListener(this, who));
                    return;
                case 1:
                    return;
                default:
                    break;
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Appends count triples to listX, listY and descriptions without clearing them first, so
     * repeated packets accumulate. A count above 127 reads as negative and adds nothing. An
     * IOException propagates to the caller.
     */
    public final void readNameList(Packet packet) throws IOException {
        byte count = packet.stream.readByte();
        for (int i = 0; i < count; i++) {
            listX.addElement(packet.stream.readUTF());
            listY.addElement(packet.stream.readUTF());
            descriptions.addElement(packet.stream.readUTF());
        }
    }

    /**
     * Sets the two static view values. Mode 0 gives combo 0 and columnCount 1; modes 1 and 2 give
     * combo 1 and columnCount 1; mode 3 gives combo 0 and columnCount 0. Any other mode leaves
     * both unchanged.
     */
    public static void setViewMode(int mode) {
        switch (mode) {
            case 0:
                combo = 0;
                columnCount = 1;
                if (TileMap.tiles != null) {
                    int size = TileMap.tiles.size();
                    for (int i = 0; i < size; i++) {
                        TileMap.tiles.elementAt(i);
                    }
                    return;
                }
                break;
            case 1:
            case 2:
                combo = 1;
                columnCount = 1;
                return;
            case 3:
                combo = 0;
                columnCount = 0;
                if (TileMap.tiles != null) {
                    int size = TileMap.tiles.size();
                    for (int i = 0; i < size; i++) {
                        TileMap.tiles.elementAt(i);
                    }
                }
                break;
        }
    }

    /**
     * Builds four buttons from strings 5, 178, 109 and 143 in that order, each with a
     * CategoryListener holding its position 0 to 3, and replaces the menu options with them.
     */
    public final void showOptionMenu() {
        Vector options = new Vector();
        String[] entries = new String[4];
        String[] localStrings = strings;
        entries[0] = localStrings[5];
        entries[1] = localStrings[178];
        entries[2] = localStrings[109];
        entries[3] = localStrings[143];
        String[] names = entries;
        for (int i = 0; i < 4; i++) {
            options.addElement(new Button(names[i], new CategoryListener(this, i)));
        }
        GameCanvas.menu.setOptions(options, 3);
    }
}
