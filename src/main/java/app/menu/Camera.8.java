/*
 * Handles the item and action side of a game screen: it turns NetPacket payloads into ItemEntry2,
 * ItemInstance, StoredItem and Backpack objects, copies or merges the static Player item lists
 * into the ItemScreen singleton, and applies movement and damage packets to the actors vector.
 * Most list-opening methods fill ItemScreen entries first and then call sendPacket, which hands a
 * one-byte code to ItemScreen.openList and shows that screen. State is shared through statics:
 * Player.listB, listC and listD, ItemScreen's stash, screenStack and stackTop, and the strings
 * label table. Packet readers must read fields in the exact wire order shown, since every read
 * advances the same input stream.
 */
package app.menu;

import java.io.IOException;
import java.util.Vector;

public final class Camera extends BaseScreen {
    public int cursorX;
    private int dragStartX;
    private int[] dirDx = {-1, 2, 1, -2};
    public int cursorY;
    private int dragStartY;
    public static String title;
    /**
     * Holds ListItem actors; applyObjectUpdate and applyDamage search it by id and act only on the
     * first actor whose id matches.
     */
    public Vector actors = new Vector();
    public Vector delayedEvents = new Vector();
    public static Vector effects;
    /**
     * Its id is compared with ids in packets to tell the local player's own actor, items and list
     * entries from everyone else's.
     */
    public Player player = new Player();
    public Connection connection;
    private int[] delays;
    private int delayTicks;
    public static String[] labels2;
    public static boolean autoMode;
    private boolean dirty;
    private static int animationStep;
    public static int animationTimer;
    private static boolean fadeIn;
    private Vector effectList;
    /**
     * effectList, menuKeys and kinds are parallel lists: readTextEntries appends one string to
     * each per record, so equal indexes belong to the same record.
     */
    private Vector menuKeys;
    private Vector kinds;
    private static boolean paused;
    private static int cooldown;
    private Point cursorSprite;
    /**
     * Label table indexed by fixed numbers throughout the class; every menu title, button and info
     * message comes from it.
     */
    private static String[] strings;
    public int cursorX2;
    public int cursorY2;

    /**
     * Removes at most one element, the first Icon whose id equals that of Player.icons[i]. It
     * returns right after the removal, so the size read before the loop never goes stale.
     */
    private static void removeMatchingEntry(Vector vector, int i) {
        int size = vector.size();
        for (int j = 0; j < size; j++) {
            if (vector.elementAt(j) instanceof Icon) {
                Icon icon = (Icon) vector.elementAt(j);
                if (icon.id == Player.icons[i].id) {
                    vector.removeElement(icon);
                    return;
                }
            }
        }
    }

    /**
     * Only acts while screen code 8 is on top of ItemScreen's stack; otherwise the command button
     * is left unchanged.
     */
    public static void showStartMenu() {
        if (ItemScreen.screenStack[ItemScreen.stackTop] == 8) {
            ItemScreen.getInstance().command = new Button(strings[0], new ShopAction());
        }
    }

    public final void showConfirm() {
        this.resetSelection();
        GameCanvas.showText(strings[34], false);
    }

    public final void showNotice() {
        this.resetSelection();
        GameCanvas.showInfo(strings[161]);
    }

    /**
     * Empties the player's listeners and queue and zeroes every icon count. It redisplays this
     * screen only when the ItemScreen singleton is current and screen code 8 is on top of its
     * stack.
     */
    private void resetSelection() {
        player.listeners.removeAllElements();
        player.queue.removeAllElements();
        if (Player.icons != null) {
            for (int ni = 0; ni < Player.icons.length; ++ni) {
                Player.icons[ni].count = 0;
            }
        }
        if (GameCanvas.current == ItemScreen.getInstance() && ItemScreen.screenStack[ItemScreen.stackTop] == 8) {
            this.show();
        }
    }

    /**
     * Keeps only entries whose template kindId is 0 and puts a new ItemEntry2, filled by
     * ItemEntry2.copy, into the result. The returned list therefore holds fresh objects and not
     * the source list's own entries. An empty source gives an empty result.
     */
    private static Vector copyOwnedItems(final Vector vector) {
        final Vector result = new Vector();
        for (int n = 0; n < vector.size(); ++n) {
            final ItemEntry2 entry = (ItemEntry2)vector.elementAt(n);
            if (Assets.getTemplate(entry.itemId).kindId == 0) {
                final ItemEntry2 copy = new ItemEntry2(entry.itemId);
                ItemEntry2.copy(entry, copy);
                result.addElement(copy);
            }
        }
        return result;
    }

    /**
     * Modes 0 and 1 take the filtered copy of listB or listC. Any other mode merges both lists.
     * The resulting entries are appended to ItemScreen's entries, which this method does not clear
     * first, and then screen code 21 is opened.
     */
    public static void openBuyList(final short selectedId, final byte sortMode) {
        ItemScreen.getInstance().selectedId = selectedId;
        Vector vector = new Vector();
        ItemScreen.sortMode = sortMode;
        if (sortMode == 0) {
            vector = copyOwnedItems(Player.listB);
        }
        else if (sortMode == 1) {
            vector = copyOwnedItems(Player.listC);
        }
        else {
            // merge both lists, adding up the counts of equal items
            final int size = Player.listB.size();
            final int size2 = Player.listC.size();
            // Only listB entries with template kindId 0 enter the merged list, so only those can
            // later receive counts from listC.
            for (int n = 0; n < size; ++n) {
                final ItemEntry2 entry = (ItemEntry2)Player.listB.elementAt(n);
                if (Assets.getTemplate(entry.itemId).kindId == 0) {
                    final ItemEntry2 copy = new ItemEntry2(entry.itemId);
                    ItemEntry2.copy(entry, copy);
                    vector.addElement(copy);
                }
            }
            for (int n2 = 0; n2 < size2; ++n2) {
                final ItemEntry2 entry = (ItemEntry2)Player.listC.elementAt(n2);
                boolean found = false;
                // The loop does not stop at the first match, so every entry with that itemId gets
                // the count added. Example: listB has item 7 with count 2 and listC has item 7
                // with count 3, which gives one entry with count 5.
                for (int n3 = 0; n3 < vector.size(); ++n3) {
                    final ItemEntry2 existing;
                    if ((existing = (ItemEntry2)vector.elementAt(n3)).itemId == entry.itemId) {
                        existing.count += entry.count;
                        found = true;
                    }
                }
                // A listC item that has no match is added only if it passes the same kindId 0
                // filter used for listB.
                if (!found && Assets.getTemplate(entry.itemId).kindId == 0) {
                    final ItemEntry2 copy = new ItemEntry2(entry.itemId);
                    ItemEntry2.copy(entry, copy);
                    vector.addElement(copy);
                }
            }
        }
        for (int n4 = 0; n4 < vector.size(); ++n4) {
            final ItemEntry2 entry = (ItemEntry2)vector.elementAt(n4);
            ItemScreen.getInstance().entries.addElement(entry);
        }
        sendPacket(0, false, new byte[]{21});
        ItemScreen.getInstance().title = Camera.strings[144];
    }

    /**
     * Unlike openBuyList there is no kindId filter here. With filter 0 or 1 the vector is
     * Player.listB or Player.listC itself, so ItemScreen's entries then hold the same objects as
     * the player list. Only the merged case works on copies.
     */
    public static void openSaleList(final short selectedId, final byte categoryFilter) {
        ItemScreen.getInstance().selectedId = selectedId;
        Vector vector = new Vector();
        ItemScreen.filterMode = categoryFilter;
        if (categoryFilter == 0) {
            vector = Player.listB;
        }
        else if (categoryFilter == 1) {
            vector = Player.listC;
        }
        else {
            // merge both lists, adding up the counts of equal items
            final int size = Player.listB.size();
            final int size2 = Player.listC.size();
            for (int n = 0; n < size; ++n) {
                final ItemEntry2 entry = (ItemEntry2)Player.listB.elementAt(n);
                final ItemEntry2 copy = new ItemEntry2(entry.itemId);
                ItemEntry2.copy(entry, copy);
                vector.addElement(copy);
            }
            for (int n2 = 0; n2 < size2; ++n2) {
                final ItemEntry2 entry = (ItemEntry2)Player.listC.elementAt(n2);
                boolean found = false;
                for (int n3 = 0; n3 < vector.size(); ++n3) {
                    final ItemEntry2 existing;
                    if ((existing = (ItemEntry2)vector.elementAt(n3)).itemId == entry.itemId) {
                        existing.count += entry.count;
                        found = true;
                    }
                }
                if (!found) {
                    final ItemEntry2 copy = new ItemEntry2(entry.itemId);
                    ItemEntry2.copy(entry, copy);
                    vector.addElement(copy);
                }
            }
        }
        // The size is read once before the loop; nothing is removed from the vector while it runs,
        // so the bound stays valid.
        for (int n4 = vector.size(), n5 = 0; n5 < n4; ++n5) {
            final ItemEntry2 entry = (ItemEntry2)vector.elementAt(n5);
            ItemScreen.getInstance().entries.addElement(entry);
        }
        sendPacket(0, false, new byte[]{25});
    }

    /**
     * Clears ItemScreen's entries first, records every filter in ItemScreen's statics and always
     * sets selectedId to 1000. The lists are then merged or chosen the same way openSaleList does
     * it.
     */
    public static void openTradeList(final byte category, final byte subCategory, final short n, final byte filterA, final byte filterB, final byte sortOrder) {
        ItemScreen.getInstance().entries.removeAllElements();
        ItemScreen.getInstance().selectedId = 1000;
        ItemScreen.category = category;
        ItemScreen.subCategory = subCategory;
        ItemScreen.getInstance();
        ItemScreen.filterA = filterA;
        ItemScreen.filterB = filterB;
        Vector vector = new Vector();
        ItemScreen.sortOrder = sortOrder;
        if (sortOrder == 0) {
            vector = Player.listB;
        }
        else if (sortOrder == 1) {
            vector = Player.listC;
        }
        else {
            // merge both lists, adding up the counts of equal items
            final int size = Player.listB.size();
            final int size2 = Player.listC.size();
            for (int n2 = 0; n2 < size; ++n2) {
                final ItemEntry2 entry = (ItemEntry2)Player.listB.elementAt(n2);
                final ItemEntry2 copy = new ItemEntry2(entry.itemId);
                ItemEntry2.copy(entry, copy);
                vector.addElement(copy);
            }
            for (int n3 = 0; n3 < size2; ++n3) {
                final ItemEntry2 entry = (ItemEntry2)Player.listC.elementAt(n3);
                boolean found = false;
                for (int n4 = 0; n4 < vector.size(); ++n4) {
                    final ItemEntry2 existing;
                    if ((existing = (ItemEntry2)vector.elementAt(n4)).itemId == entry.itemId) {
                        existing.count += entry.count;
                        found = true;
                    }
                }
                if (!found) {
                    final ItemEntry2 copy = new ItemEntry2(entry.itemId);
                    ItemEntry2.copy(entry, copy);
                    vector.addElement(copy);
                }
            }
        }
        // keep only the items in the range [n, n + 5]
        for (int n5 = vector.size(), n6 = 0; n6 < n5; ++n6) {
            final ItemEntry2 entry;
            // The range includes both ends, so it covers six ids. Example: n = 10 keeps ids 10
            // through 15.
            if ((entry = (ItemEntry2)vector.elementAt(n6)).itemId >= n && entry.itemId <= n + 5) {
                ItemScreen.getInstance().entries.addElement(entry);
            }
        }
        // When no item falls in the range, an info message is shown and the method returns before
        // the list screen is opened or its title is set.
        if (ItemScreen.getInstance().entries.size() == 0) {
            GameCanvas.showInfo(strings[119]);
            return;
        }
        sendPacket(0, false, new byte[]{32});
        // Example: with filterB 0 and subCategory 3, the title is strings[75] + strings[23] + "
        // 3"; any other filterB uses strings[128] instead.
        ItemScreen.getInstance().title = strings[75] + ((filterB == 0) ? strings[23] : strings[128]) + " " + subCategory;
        GameCanvas.refresh();
    }

    public static void showStatus(final short selectedId) {
        ItemScreen.getInstance().selectedId = selectedId;
        sendPacket(0, false, new byte[]{26});
        ItemScreen.getInstance().title = Camera.strings[173];
        GameCanvas.refresh();
    }

    /**
     * Rebuilds Player.listD from a record count held in one byte, so a negative count reads
     * nothing. Any read failure is swallowed, and the entries parsed before it stay in the list.
     */
    public static void readInventory(final NetPacket netPacket) {
        Player.listD.removeAllElements();
        try {
            for (byte count = netPacket.input.readByte(), b = 0; b < count; ++b) {
                // Wire order per record: kind as a short, itemId as a single byte, count as a
                // short. That differs from readItemLists, which reads itemId as a short.
                final ItemEntry2 entry;
                (entry = new ItemEntry2()).kind = netPacket.input.readShort();
                entry.itemId = netPacket.input.readByte();
                entry.count = netPacket.input.readShort();
                Player.listD.addElement(entry);
            }
        }
        catch (Exception ex) {}
        final ItemScreen instance = ItemScreen.getInstance();
        // The menu is rebuilt only while the ItemScreen singleton is current at stack depth 0, and
        // needsRedraw is cleared afterward.
        if (GameCanvas.current == ItemScreen.getInstance() && ItemScreen.stackTop == 0) {
            instance.rebuildMenu();
            instance.needsRedraw = false;
        }
    }

    /**
     * Reads a short-counted list of entries, each made of three shorts. A trailing byte then says
     * which player list the new vector replaces. The old list is dropped as a whole, not merged.
     */
    public static void readItemLists(final NetPacket netPacket) throws IOException {
        final Vector vector;
        (vector = new Vector()).removeAllElements();
        for (short count = netPacket.input.readShort(), n = 0; n < count; ++n) {
            final ItemEntry2 entry;
            (entry = new ItemEntry2()).kind = netPacket.input.readShort();
            entry.itemId = netPacket.input.readShort();
            entry.count = netPacket.input.readShort();
            vector.addElement(entry);
        }
        byte listIndex = 0;
        try {
            // The trailing byte is optional. If the read fails, listIndex stays 0 and the data
            // replaces listB; any nonzero value replaces listC.
            listIndex = netPacket.input.readByte();
        }
        catch (Exception ex) {}
        if (listIndex == 0) {
            Player.listB = vector;
        }
        else {
            Player.listC = vector;
        }
        // Open views are refreshed by screen code: 26 refreshes the lists and passes listIndex on;
        // 0 reopens main menu screen 0.
        if (GameCanvas.current == ItemScreen.getInstance()) {
            if (ItemScreen.screenStack[ItemScreen.stackTop] == 26) {
                ItemScreen.getInstance().refreshLists(true, 1, listIndex);
            }
            if (ItemScreen.screenStack[ItemScreen.stackTop] == 0) {
                MainMenu.getInstance();
                MainMenu.openScreen(0);
            }
        }
    }

    public static void showMessage3(final String s) {
        GameCanvas.showText(s, false);
        ItemScreen.getInstance();
        ItemScreen.clearCaches();
    }

    /**
     * Reads an object id and an action byte. Action 1 sets a velocity and action 0 destroys the
     * actor; any other action leaves it alone. A failed read or cast is swallowed, so nothing is
     * applied then.
     */
    public final void applyObjectUpdate(final NetPacket netPacket) {
        try {
            final short objectId = netPacket.input.readShort();
            final byte action = netPacket.input.readByte();
            for (int size = this.actors.size(), i = 0; i < size; ++i) {
                final ListItem listItem;
                if ((listItem = (ListItem)this.actors.elementAt(i)).id == objectId) {
                    if (action == 1) {
                        // The shift binds more loosely than the minus, so this is (x - 5) * 2. The
                        // cast to MobileObject below assumes the matched actor is one; if it is
                        // not, the ClassCastException ends up in the outer catch.
                        int speedX = listItem.x - 5 << 1;
                        int speedY = listItem.y - 5 << 1;
                        // halve the step until it fits within -10..10
                        while (speedX > 10 || speedY > 10 || speedX < -10 || speedY < -10) {
                            speedX >>= 1;
                            speedY >>= 1;
                        }
                        ((MobileObject)listItem).setVelocity(speedX, speedY);
                        listItem.moved = true;
                        break;
                    }
                    if (action == 0) {
                        listItem.destroy();
                        // The auto skill runs only if the destroyed actor is the local player and
                        // both Command.autoEnabled and autoMode are set. In that case the popup is
                        // cleared before useSkill(0, 0).
                        if (listItem.id != this.player.id || !Command.autoEnabled) {
                            break;
                        }
                        if (!autoMode) {
                            break;
                        }
                        GameCanvas.popup = null;
                        this.useSkill(0, 0);
                    }
                    break;
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Reads six fixed fields and an optional seconds byte, then acts on the first actor with a
     * matching id and returns. Kinds 0 and 1 and unknown kinds change nothing.
     */
    public final void applyDamage(final NetPacket netPacket) {
        try {
            final short targetId = netPacket.input.readShort();
            final byte targetType = netPacket.input.readByte();
            final byte effectType = netPacket.input.readByte();
            final short amount = netPacket.input.readShort();
            final byte subType = netPacket.input.readByte();
            final byte kind = netPacket.input.readByte();
            byte seconds = -1;
            try {
                // The seconds byte may be missing; it then stays -1, and every later check uses
                // its fallback duration.
                seconds = netPacket.input.readByte();
            }
            catch (Exception ex2) {}
            for (int size = this.actors.size(), i = 0; i < size; ++i) {
                final ListItem listItem;
                if ((listItem = (ListItem)this.actors.elementAt(i)).id == targetId) {
                    switch (kind) {
                        case 3: {
                            if (subType == 4) {
                                listItem.stunned = true;
                                // A positive seconds value sets the stun length, so 5 gives 5000
                                // ms. Zero or a missing value gives 3000 ms. Seconds is a byte, so
                                // the product is at most 127000 and cannot overflow.
                                listItem.stunEndTime = System.currentTimeMillis() + ((seconds > 0) ? (seconds * 1000) : 3000);
                                final Effect2 effect;
                                (effect = new Effect2(listItem.x, listItem.y, 19)).setDuration((seconds > 0) ? seconds : 3);
                                listItem.addEffect(effect);
                            }
                            return;
                        }
                        case 1: {
                            return;
                        }
                        case 0: {
                            return;
                        }
                        case 2: {
                            if (subType == 7) {
                                if (amount > 0) {
                                    this.spawnLabel("-" + amount, 3, listItem.x, listItem.y - 40, 0, -1);
                                    ((Backpack)listItem).chargeLevel -= amount;
                                    if (((Backpack)listItem).chargeLevel <= 0) {
                                        ((Backpack)listItem).chargeLevel = 0;
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        case 4: {
                            if (subType == 4) {
                                final Effect2 effect;
                                (effect = new Effect2(listItem.x, listItem.y, 22)).setDuration((seconds > 0) ? seconds : 36);
                                listItem.addEffect(effect);
                                listItem.effectStartTime = System.currentTimeMillis();
                                listItem.effectValue = amount;
                                listItem.effectType = effectType;
                            }
                            return;
                        }
                        case -1: {
                            this.spawnLabel("-" + amount, 1, listItem.x, listItem.y - 40, 0, -1);
                            // Target type 1 is handled as a MobileObject that is marked dead at
                            // zero hp or less. Any other type is cast to Backpack and gets state 3
                            // instead.
                            if (targetType == 1) {
                                final MobileObject mobileObject = (MobileObject)listItem;
                                mobileObject.hp -= amount;
                                if (mobileObject.hp <= 0) {
                                    mobileObject.dead = true;
                                }
                            }
                            else {
                                final Backpack backpack = (Backpack)listItem;
                                backpack.hp -= amount;
                                if (backpack.hp <= 0) {
                                    backpack.state = 3;
                                }
                            }
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Clears any popup and offers three buttons labeled strings[147] followed by 1, 2 and 3. Each
     * button's action gets its slot index, 0 to 2, and the same byte array.
     */
    public final void showOptions(final byte[] array) {
        GameCanvas.popup = null;
        final Vector vector = new Vector();
        for (int n = 0; n < 3; ++n) {
            vector.addElement(new Button(new StringBuffer().append(Camera.strings[147]).append(n + 1).toString(), new SlotChoiceAction(this, n, array)));
        }
        GameCanvas.menu.open(vector, 3);
    }

    /**
     * Parses a short-counted list of Backpack records and hands it to ScrollMenu. Mode n decides
     * which extra fields follow each record and whether the menu is shown. If parsing throws, the
     * partly built vector is never assigned anywhere.
     */
    public static void readNpcList(final NetPacket netPacket, final int n, final String s) {
        try {
            final Vector vector = new Vector();
            final short count = netPacket.input.readShort();
            for (int n2 = 0; n2 < count; ++n2) {
                final Backpack backpack;
                (backpack = new Backpack()).name = netPacket.input.readUTF();
                backpack.tier = netPacket.input.readByte();
                backpack.count = 0;
                backpack.group = netPacket.input.readByte();
                backpack.sortOrder = 0;
                final byte itemCount = netPacket.input.readByte();
                final Vector subItems = new Vector();
                for (int n3 = 0; n3 < itemCount; ++n3) {
                    final ItemInstance item;
                    (item = new ItemInstance()).rowIndex = netPacket.input.readByte();
                    // Each sub-item overwrites rowType, so the backpack keeps the rowIndex of the
                    // last sub-item read; with no sub-items, rowType is not set.
                    backpack.rowType = item.rowIndex;
                    item.itemId = netPacket.input.readShort();
                    item.ammo = netPacket.input.readByte();
                    item.enhanceLevel = netPacket.input.readByte();
                    subItems.addElement(item);
                }
                backpack.cost = netPacket.input.readShort();
                backpack.flags = netPacket.input.readByte();
                // Only modes 3, 4, 7 and 8 carry the gold fields: a long, an int and an owner
                // byte. Mode 7 alone adds two more ints.
                if (n == 3 || n == 4 || n == 7 || n == 8) {
                    backpack.totalGold = netPacket.input.readLong();
                    backpack.gold = netPacket.input.readInt();
                    backpack.ownerIndex = netPacket.input.readByte();
                    if (n == 7) {
                        backpack.extra1 = netPacket.input.readInt();
                        backpack.extra2 = netPacket.input.readInt();
                    }
                }
                backpack.setSubItems(subItems);
                vector.addElement(backpack);
            }
            // An empty list changes nothing. Mode 0 only replaces ScrollMenu's rows without
            // showing it. Modes 1, 3, 4, 6, 7 and 8 set up and show the menu. Other modes, such as
            // 2 and 5, parse the data but use none of it.
            if (vector.size() > 0) {
                if (n == 0) {
                    ScrollMenu.getInstance().rows = vector;
                }
                else if (n == 1 || n == 3 || n == 4 || n == 6 || n == 7 || n == 8) {
                    ScrollMenu.getInstance().setup(vector, n, s);
                    ScrollMenu.getInstance().show();
                    GameCanvas.refresh();
                }
            }
        }
        catch (Exception ex) {
            new StringBuffer().append(Camera.strings[136]).append(ex.toString());
        }
    }

    /**
     * The first byte picks the payload layout. Mode 0 is a list of names that become target
     * buttons; mode 1 rebuilds ItemScreen's stash; any other mode returns after reading the header
     * bytes.
     */
    public final void readSlotUpdate(final NetPacket netPacket) {
        try {
            final Vector vector = new Vector();
            final byte mode = netPacket.input.readByte();
            final byte listKind = netPacket.input.readByte();
            final byte listKind2 = netPacket.input.readByte();
            switch (mode) {
                case 0: {
                    final byte count = netPacket.input.readByte();
                    for (int i = 0; i < count; ++i) {
                        final String name = netPacket.input.readUTF();
                        final short playerId;
                        // The local player's own id is left out. If nothing else remains, no menu
                        // opens, but the popup is still cleared.
                        if ((playerId = netPacket.input.readShort()) != this.player.id) {
                            vector.addElement(new Button(name, new TargetPlayerAction(this, listKind, listKind2, playerId)));
                        }
                    }
                    GameCanvas.popup = null;
                    if (vector.size() > 0) {
                        GameCanvas.menu.open(vector, 3);
                        return;
                    }
                    break;
                }
                case 1: {
                    GameCanvas.popup = null;
                    ItemScreen.getInstance().stash.removeAllElements();
                    final byte count = netPacket.input.readByte();
                    final short ownerId = netPacket.input.readShort();
                    for (int i = 0; i < count; ++i) {
                        final ItemInstance itemInstance = new ItemInstance();
                        // The same byte is stored in both selected and rowIndex.
                        itemInstance.selected = itemInstance.rowIndex = netPacket.input.readByte();
                        itemInstance.weight = netPacket.input.readShort();
                        itemInstance.itemId = netPacket.input.readShort();
                        itemInstance.enhanceLevel = netPacket.input.readByte();
                        itemInstance.duration = netPacket.input.readInt();
                        itemInstance.ammo = netPacket.input.readByte();
                        itemInstance.durability = netPacket.input.readShort();
                        itemInstance.grade = netPacket.input.readByte();
                        itemInstance.stars = netPacket.input.readByte();
                        itemInstance.effects.removeAllElements();
                        final byte effectCount = netPacket.input.readByte();
                        for (byte b = 0; b < effectCount; ++b) {
                            // The effect id is read as an unsigned byte, 0 to 255, and then
                            // narrowed to a short, so it never goes negative.
                            final Effect effect = new Effect((short) netPacket.input.readUnsignedByte(), netPacket.input.readShort());
                            itemInstance.effects.addElement(effect);
                        }
                        itemInstance.groupId = netPacket.input.readByte();
                        itemInstance.variant = netPacket.input.readByte();
                        itemInstance.mode = netPacket.input.readByte();
                        itemInstance.rank = netPacket.input.readByte();
                        itemInstance.typeIndex = netPacket.input.readByte();
                        itemInstance.locked = netPacket.input.readByte();
                        itemInstance.title = netPacket.input.readUTF();
                        // For the owner's own items, the parsed instance is dropped. Every
                        // backpack item with the same weight is updated with the new duration and
                        // added to the stash instead, so the screen edits the player's real
                        // objects.
                        if (this.player.id == ownerId) {
                            // use the player's own copy of the item
                            for (int size = Backpack.items.size(), j = 0; j < size; ++j) {
                                final ItemInstance ownItem;
                                if ((ownItem = (ItemInstance)Backpack.items.elementAt(j)).weight == itemInstance.weight) {
                                    ownItem.duration = itemInstance.duration;
                                    ownItem.hasDuration = true;
                                    ItemScreen.getInstance().stash.addElement(ownItem);
                                }
                            }
                        }
                        else {
                            ItemScreen.getInstance().stash.addElement(itemInstance);
                        }
                    }
                    // StoredItem records follow the item records in the same packet and go into
                    // the same stash, after the items.
                    final byte storedCount = netPacket.input.readByte();
                    for (int i = 0; i < storedCount; ++i) {
                        final StoredItem storedItem;
                        (storedItem = new StoredItem()).kind = netPacket.input.readShort();
                        storedItem.itemId = netPacket.input.readShort();
                        storedItem.duration = netPacket.input.readInt();
                        ItemScreen.getInstance().stash.addElement(storedItem);
                    }
                    ItemScreen.getInstance().listKind = listKind;
                    ItemScreen.getInstance().listKind2 = listKind2;
                    // Own stash opens screen code 23. Another player's stash opens code 24, but
                    // only when it is not empty, with the owner recorded as selectedTarget first.
                    if (this.player.id == ownerId) {
                        sendPacket(0, true, new byte[]{23});
                        return;
                    }
                    if (ItemScreen.getInstance().stash.size() > 0) {
                        ItemScreen.getInstance().selectedTarget = ownerId;
                        sendPacket(0, true, new byte[]{24});
                        return;
                    }
                    break;
                }
                default: {
                    return;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The packet sent depends only on ItemScreen.openList; this method passes the target, flag and
     * code bytes through unchanged and then shows the screen.
     */
    public static void sendPacket(final int selectedTarget, final boolean b, final byte[] array) {
        ItemScreen.getInstance().openList(selectedTarget, b, array);
        ItemScreen.getInstance().show();
    }

    /**
     * The duration int is present only when the added flag is true, and the source byte follows
     * it. Source 0 toggles an item the player carries, by id; any other source moves a stacked
     * entry between listB and the stash.
     */
    public static void readEquipmentUpdate(final NetPacket netPacket) {
        try {
            final boolean added = netPacket.input.readBoolean();
            final short id = netPacket.input.readShort();
            int duration = 0;
            if (added) {
                duration = netPacket.input.readInt();
            }
            final byte source = netPacket.input.readByte();
            if (source == 0) {
                final ItemInstance instance;
                // When no backpack item has this id, nothing changes and no message is shown. This
                // branch returns before the final refresh.
                if ((instance = findItem(Backpack.items, id)) != null) {
                    instance.hasDuration = added;
                    if (!instance.hasDuration) {
                        instance.duration = 0;
                        ItemScreen.getInstance().stash.removeElement(instance);
                        GameCanvas.showInfo(Camera.strings[101]);
                    }
                    else {
                        instance.duration = duration;
                        ItemScreen.getInstance().stash.addElement(instance);
                        GameCanvas.showInfo(Camera.strings[160]);
                    }
                }
                return;
            }
            else {
                final short itemId = netPacket.input.readShort();
                if (!added) {
                    // move the stored item back into the first list
                    for (int size = ItemScreen.getInstance().stash.size(), i = 0; i < size; ++i) {
                        final StoredItem storedItem;
                        if (ItemScreen.getInstance().stash.elementAt(i) instanceof StoredItem && (storedItem = (StoredItem)ItemScreen.getInstance().stash.elementAt(i)).kind == id) {
                            ItemScreen.getInstance().stash.removeElement(storedItem);
                            final ItemEntry2 existing;
                            // Returning an item adds one to an existing listB entry with the same
                            // itemId, or else creates a new entry with count 1.
                            if ((existing = ItemEntry2.findByItemId(storedItem.itemId)) != null) {
                                ++existing.count;
                                break;
                            }
                            final ItemEntry2 entry;
                            (entry = new ItemEntry2()).kind = storedItem.kind;
                            entry.itemId = storedItem.itemId;
                            entry.count = 1;
                            Player.listB.addElement(entry);
                            break;
                        }
                    }
                }
                else {
                    final ItemEntry2 entry;
                    if ((entry = ItemEntry2.findByKind(id)) != null) {
                        --entry.count;
                        // The entry leaves listB when its count reaches zero. The stash still gets
                        // a new StoredItem with the entry's kind and the packet's itemId and
                        // duration.
                        if (entry.count <= 0) {
                            Player.listB.removeElement(entry);
                        }
                        final StoredItem storedItem;
                        (storedItem = new StoredItem(entry.kind)).itemId = itemId;
                        storedItem.duration = duration;
                        ItemScreen.getInstance().stash.addElement(storedItem);
                    }
                }
            }
            GameCanvas.refresh();
        }
        catch (Exception ex) {
            new StringBuffer().append(Camera.strings[140]).append(ex.toString());
        }
    }

    /**
     * Removes at most one stash element and then stops. With b equal to 0 it matches an
     * ItemInstance by weight; the StoredItem branch, which matches by kind, is reached whenever b
     * is not 0 or the element is not an ItemInstance.
     */
    public final void removeMapItem(final short n, final short n2, final byte b) {
        if (this.player.id == n2) {
            GameCanvas.showInfo(Camera.strings[15]);
        }
        for (int size = ItemScreen.getInstance().stash.size(), i = 0; i < size; ++i) {
            if (b == 0 && ItemScreen.getInstance().stash.elementAt(i) instanceof ItemInstance) {
                if (((ItemInstance)ItemScreen.getInstance().stash.elementAt(i)).weight == n) {
                    ItemScreen.getInstance().stash.removeElementAt(i);
                    // The slot list is rebuilt only while ItemScreen is current with screen code
                    // 24 on top; otherwise the removal is left for the next time the screen is
                    // built.
                    if (ItemScreen.getInstance() != GameCanvas.current || ItemScreen.screenStack[ItemScreen.stackTop] != 24) {
                        break;
                    }
                    ItemScreen.getInstance().setItems(ItemScreen.getInstance().buildSlotList());
                    break;
                }
            }
            else if (ItemScreen.getInstance().stash.elementAt(i) instanceof StoredItem && ((StoredItem)ItemScreen.getInstance().stash.elementAt(i)).kind == n) {
                ItemScreen.getInstance().stash.removeElementAt(i);
                if (ItemScreen.getInstance() != GameCanvas.current || ItemScreen.screenStack[ItemScreen.stackTop] != 24) {
                    break;
                }
                ItemScreen.getInstance().setItems(ItemScreen.getInstance().buildSlotList());
                break;
            }
        }
    }

    public final void readConfirmPrompt(final NetPacket netPacket) {
        try {
            final byte type = netPacket.input.readByte();
            final String name = netPacket.input.readUTF();
            final short senderId = netPacket.input.readShort();
            // Only type 0 shows a choice, built from the sender's name plus strings[157], with
            // accept and decline actions bound to the sender id. Other types are read and then
            // ignored.
            switch (type) {
                case 0: {
                    GameCanvas.showChoice(new StringBuffer(String.valueOf(name)).append(Camera.strings[157]).toString(), new PromptAcceptAction(this, senderId), new PromptDeclineAction(this, senderId));
                    break;
                }
                case 1:
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends records and never clears the lists, so entries from earlier packets stay. A read
     * failure is passed to the caller after the records already read have been added.
     */
    public final void readTextEntries(final NetPacket netPacket) throws IOException {
        for (byte count = netPacket.input.readByte(), b = 0; b < count; ++b) {
            this.effectList.addElement(netPacket.input.readUTF());
            this.menuKeys.addElement(netPacket.input.readUTF());
            this.kinds.addElement(netPacket.input.readUTF());
        }
    }

    /**
     * Sets the two static animation values: mode 0 gives step 0 and timer 1, modes 1 and 2 give
     * step 1 and timer 1, and mode 3 gives step 0 and timer 0. Any other value leaves both
     * unchanged.
     */
    public static void setMode(final int n) {
        switch (n) {
            case 0: {
                animationStep = 0;
                Camera.animationTimer = 1;
                if (EventDispatcher.pending != null) {
                    for (int size = EventDispatcher.pending.size(), i = 0; i < size; ++i) {
                        EventDispatcher.pending.elementAt(i);
                    }
                    break;
                }
                break;
            }
            case 1:
            case 2: {
                animationStep = 1;
                Camera.animationTimer = 1;
                break;
            }
            case 3: {
                animationStep = 0;
                Camera.animationTimer = 0;
                if (EventDispatcher.pending != null) {
                    for (int size2 = EventDispatcher.pending.size(), j = 0; j < size2; ++j) {
                        EventDispatcher.pending.elementAt(j);
                    }
                    break;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds four buttons from fixed label entries. Each MainMenuAction gets its position, 0 to 3,
     * as its index.
     */
    public final void showMainMenu() {
        final Vector vector = new Vector();
        final String[] labels = new String[4];
        labels[0] = Camera.strings[5];
        labels[1] = Camera.strings[178];
        labels[2] = Camera.strings[109];
        labels[3] = Camera.strings[143];
        for (int n = 0; n < 4; ++n) {
            vector.addElement(new Button(labels[n], new MainMenuAction(this, n)));
        }
        GameCanvas.menu.open(vector, 3);
    }

}
