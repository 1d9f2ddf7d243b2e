package unnamed;
import java.io.IOException;
import java.util.Vector;

/**
 * Scene holder for the local player, the entity and effect lists, and the handlers that turn trade
 * and list packets into page screen updates.
 */
public final class Camera extends BaseScreen2 {

    public static String statusText;
    public int offsetX, offsetY;
    private int mode, rotStep;
    public int enemyCount, spawnCount;

    private int[] dirDx = {-1, 2, 1, -2};
    private static boolean nearExit, chatVisible;
    public  Vector entities = new Vector(), effects = new Vector();
    public  static Vector items;

    public MapUnit player = new MapUnit();
    public  Connection gameState;
    private int[] dirDy;
    private int stepIndex;
    public static String[] textTable;

    public  static boolean connected;
    private boolean enabled;

    private static int blinkTimer;
    public  static int chainCount;
    private Vector entryNames, entryTitles, entryDescriptions;
    private static int tickCounter;

    private Particle particle;
    private static String[] strings;

    /**
     * Removes the first Record whose recordId matches MapUnit.records[id], then returns at once so
     * the cached size never goes stale. records must be set and id must be in range.
     */
    private static void clearPurchaseIndicator(Vector list, int id) {
        int s = list.size();
        for (int i = 0; i < s; i++) {
            Object o = list.elementAt(i);
            if (o instanceof Record) {
                Record rr = (Record) o;
                if (rr.recordId == MapUnit.records[id].recordId) {
                    list.removeElement(rr);
                    return;
                }
            }
        }
    }

     public static void showMainMenu() {
        // Only the page of type 8 gets the start button.
        if (PageScreen.screenTypes[PageScreen.selectedIndex] == 8)
            PageScreen.getInstance().button = new Button(strings[0], new StartAction());
    }

    public final void showResetPrompt() {
        resetTradeState();
        GameCanvas.showMessage(strings[34], false);
    }

    public final void resetAndNotify() {
        resetTradeState();
        GameCanvas.showAlert(strings[161]);
    }
    
    /**
     * Clears the purchase history and item queue and resets usage counters, then
     * refreshes the current screen if it is the page screen of type 8.
     */
    private void resetTradeState() {
        player.history.removeAllElements();
        player.queue.removeAllElements();
        // records may be unset; usage counters are reset only when it exists.
        if (MapUnit.records != null) {
            for (int i = 0; i < MapUnit.records.length; i++) {
                MapUnit.records[i].uses = 0;
            }
        }
        if (GameCanvas.currentScreen == PageScreen.getInstance() && PageScreen.screenTypes[PageScreen.selectedIndex] == 8) {
            updateLayout();
        }
    }

    // Copies the items whose catalog category is 0.
    private static Vector copyAvailableItems(Vector parent) {
        Vector v = new Vector();
        for (int i = 0; i < parent.size(); i++) {
            Item ref = (Item) parent.elementAt(i);
            // Every id must exist in the catalog, since the result is dereferenced. The category
            // comes from the catalog entry, and the count and state come from the list entry.
            Item realItem = GameAssets.findItemById(ref.itemId);
            if (realItem.category == 0) {
                // Clones keep later count merges from changing MapUnit's lists.
                Item clone = new Item(ref.itemId);
                Item.copyState(ref, clone);
                v.addElement(clone);
            }
        }
        return v;
    }
    
    // ==============================================================================
    // Trade Offer / Item List Popups
    // ==============================================================================
    public static void prepareTradeOffer(short x, byte dun) {
        PageScreen.getInstance().itemId = x;
        Vector v = new Vector();
        PageScreen.categoryMode = dun;
        
        if (dun == 0)
            v = copyAvailableItems(MapUnit.pendingItems);
         else if (dun == 1)
            v = copyAvailableItems(MapUnit.pendingTraps);
         else {
            // Unified mode: Copy both lists and merge stacks
            int s1 = MapUnit.pendingItems.size();
            int s2 = MapUnit.pendingTraps.size();
            
            for (int i = 0; i < s1; i++) {
                Item ref = (Item)MapUnit.pendingItems.elementAt(i);
                Item realItem = GameAssets.findItemById(ref.itemId);
                if (realItem.category == 0) {
                    Item clone = new Item(ref.itemId);
                    Item.copyState(ref, clone);
                    v.addElement(clone);
                }
            }
            // Traps are merged by id into any stack already copied, adding to the clone's count.
            // Only unmatched traps are checked against the catalog category. For example, items
            // 7×2 and traps 7×3 give one stack of 7×5.
            for (int i = 0; i < s2; i++) {
                Item ref = (Item)MapUnit.pendingTraps.elementAt(i);
                boolean merged = false;
                for (int j = 0; j < v.size(); j++) {
                    Item check = (Item)v.elementAt(j);
                    if (check.itemId == ref.itemId) {
                        check.count += ref.count;
                        merged = true;
                    }
                }
                if (!merged) {
                    Item realItem = GameAssets.findItemById(ref.itemId);
                    if (realItem.category == 0) {
                        Item clone = new Item(ref.itemId);
                        Item.copyState(ref, clone);
                        v.addElement(clone);
                    }
                }
            }
        }
        
        for (int i = 0; i < v.size(); i++) {
            Item origItem = (Item) v.elementAt(i);
            Item clonedItem = origItem;
            PageScreen.getInstance().unitList.addElement(clonedItem);
        }
        
        // Action 21 opens the page, and the title is set after it is shown.
        sendActionPacket(0, false, new byte[]{21});
        PageScreen.getInstance().title = strings[144];
    }
    public static void prepareSellOffer(short x, byte cm) {
           PageScreen.getInstance().itemId = x;
         Vector v = new Vector();
         
         PageScreen.subMode = cm;
         if (cm == 0) {
              // Modes 0 and 1 list the live Item objects, not copies, so changes made through
              // unitList reach MapUnit's lists. Unified mode works on clones and, unlike
              // prepareTradeOffer, applies no category filter.
              v = MapUnit.pendingItems;
         } else if (cm == 1) {
              v = MapUnit.pendingTraps;
         } else {
              // Unified mode: Copy both lists and merge stacks
              int s1 = MapUnit.pendingItems.size();
              int s2 = MapUnit.pendingTraps.size();
              
              for (int i = 0; i < s1; i++) {
                   Item ref = (Item)MapUnit.pendingItems.elementAt(i);
                   Item clone = new Item(ref.itemId);
                   Item.copyState(ref, clone);
                   v.addElement(clone);
              }
              for (int i = 0; i < s2; i++) {
                   Item ref = (Item)MapUnit.pendingTraps.elementAt(i);
                   boolean merged = false;
                   for (int j = 0; j < v.size(); j++) {
                        Item check = (Item)v.elementAt(j);
                        if (check.itemId == ref.itemId) {
                             check.count += ref.count;
                             merged = true;
                        }
                   }
                   if (!merged) {
                        Item clone = new Item(ref.itemId);
                        Item.copyState(ref, clone);
                        v.addElement(clone);
                   }
              }
         }
         
         // Add all elements to unitList
         int size = v.size();
         for (int i = 0; i < size; ++i) {
              Item origItem = (Item)v.elementAt(i);
              Item clonedItem = origItem;
              PageScreen.getInstance().unitList.addElement(clonedItem);
         }
         
         sendActionPacket(0, false, new byte[]{25});
    }
       public static void openItemRangeDialog(byte ty, byte ty2, short lvl, byte psn, byte lmr, byte subMode) {
        // The list is cleared first, so only this dialog's entries appear.
        PageScreen.getInstance().unitList.removeAllElements();
        PageScreen.getInstance().itemId = 1000;
        PageScreen.typeA = ty;
        PageScreen.typeB = ty2;
        PageScreen.getInstance();
        PageScreen.levelA = psn;
        PageScreen.levelB = lmr;
        
        Vector v = new Vector();
        PageScreen.category = subMode;
        if (subMode == 0) {
            v = MapUnit.pendingItems;
        } else if (subMode == 1) {
            v = MapUnit.pendingTraps;
        } else {
            // Unified mode: Copy both lists and merge stacks
            int s1 = MapUnit.pendingItems.size();
            int s2 = MapUnit.pendingTraps.size();
            
            for (int i = 0; i < s1; i++) {
                Item ref = (Item)MapUnit.pendingItems.elementAt(i);
                Item clone = new Item(ref.itemId);
                Item.copyState(ref, clone);
                v.addElement(clone);
            }
            for (int i = 0; i < s2; i++) {
                Item ref = (Item)MapUnit.pendingTraps.elementAt(i);
                boolean merged = false;
                for (int j = 0; j < v.size(); j++) {
                    Item check = (Item)v.elementAt(j);
                    if (check.itemId == ref.itemId) {
                        check.count += ref.count;
                        merged = true;
                    }
                }
                if (!merged) {
                    Item clone = new Item(ref.itemId);
                    Item.copyState(ref, clone);
                    v.addElement(clone);
                }
            }
        }
        
        // Filter items by id range
        int size = v.size();
        for (int i = 0; i < size; ++i) {
            Item item = (Item) v.elementAt(i);
            // The range is inclusive and covers six ids: lvl = 10 accepts 10 to 15. lvl + 5 is int
            // arithmetic, so it cannot wrap at the short limit.
            if (item.itemId >= lvl && item.itemId <= lvl + 5) {
                PageScreen.getInstance().unitList.addElement(item);
            }
        }
        
        // With nothing in range only an alert is shown, and the dialog stays closed.
        if (PageScreen.getInstance().unitList.size() == 0) {
            GameCanvas.showAlert(strings[119]);
        } else {
            sendActionPacket(0, false, new byte[]{32});
            // lmr chooses the word after strings[75], and ty2 is appended after a space.
            PageScreen.getInstance().title = new StringBuffer(strings[75]).append(lmr == 0 ? strings[23] : strings[128]).append(" ").append(ty2).toString();
            GameCanvas.refreshScreen();
        }
    }
    public static void requestItemAction(short catalogIdx) {
        PageScreen.getInstance().itemId = catalogIdx;
        sendActionPacket(0, false, new byte[]{26});
        PageScreen.getInstance().title = strings[173];
        GameCanvas.refreshScreen();
    }
    
    // ==============================================================================
    // Data Synchronization / Network Packets
    // ==============================================================================
    public static void readInventoryList(DataReader dis) {
        MapUnit.pendingEvents.removeAllElements();
        try {
            // The count is a signed byte, so there are at most 127 entries. A read error keeps the
            // entries read so far.
            byte len = dis.input.readByte();
            for (int i = 0; i < len; ++i) {
                Item it = new Item();
                it.kindId = dis.input.readShort();
                // The item id is a single byte in this packet.
                it.itemId = dis.input.readByte();
                it.count = dis.input.readShort();
                MapUnit.pendingEvents.addElement(it);
            }
            
        } catch (Exception e) {}
   
        PageScreen.getInstance();
        if (GameCanvas.currentScreen == PageScreen.getInstance() && 
            PageScreen.selectedIndex == 0) {
            PageScreen.getInstance().rebuildMenu();
            PageScreen.getInstance().needsRedraw = false;
        }
    }
    public static void readTradeItems(DataReader dis) throws IOException {
        // A fresh Vector replaces the stored list rather than clearing it, so anyone holding the
        // old Vector keeps its contents.
        Vector pendingItems = new Vector();
        pendingItems.removeAllElements();
        short len = dis.input.readShort();
        for (int i = 0; i < len; ++i) {
            Item item = new Item();
            item.kindId = dis.input.readShort();
            // Item ids are shorts in this packet.
            item.itemId = dis.input.readShort();
            item.count = dis.input.readShort();
            pendingItems.addElement(item);
        }
        
        // The category byte is optional; without it the list goes to pendingItems. Any nonzero
        // value selects pendingTraps.
        byte cm = 0;
        try {
            cm = dis.input.readByte();
        } catch (Exception e) {}
        
        if (cm == 0) {
            MapUnit.pendingItems = pendingItems;
        } else {
            MapUnit.pendingTraps = pendingItems;
        }
        
        if (GameCanvas.currentScreen == PageScreen.getInstance()) {
            if (PageScreen.screenTypes[PageScreen.selectedIndex] == 26) {
                PageScreen.getInstance().refreshFilter(true, 1, cm);
            }
            if (PageScreen.screenTypes[PageScreen.selectedIndex] == 0) {
                MenuScreen.getInstance();
                MenuScreen.openScreen(0);
            }
        }
    }
    /**
     * Shows a message dialog with the given text.
     */
    public static void showTextMessage(String text) {
        GameCanvas.showMessage(text, false);
        PageScreen.getInstance();
        PageScreen.clearRecent();
    }
    
    /**
     * Moves or clears the entity whose id is read from the packet.
     */
    public final void updateSpriteState(DataReader dis) {
        try {
            short code = dis.input.readShort();
            byte flag = dis.input.readByte();
            int listSize = entities.size();
            for (int i = 0; i < listSize; i++) {
                // Only the first entity with a matching id is handled, and the method returns
                // after it whatever the flag.
                ListItem ce = (ListItem)entities.elementAt(i);
                if (ce.id == code) {
                    if (flag == 1) {
                        // Subtraction binds before the shift, so this is (x - 5) * 2. For x = 30
                        // and y = 5 the pair starts at (50, 0).
                        int dx = ce.x - 5 << 1;
                        int dy = ce.y - 5 << 1;
                        int tmp = (10);
                        // Both values are halved until each lies within -10..10. (50, 0) becomes
                        // (25, 0), then (12, 0), then (6, 0). Negative values round down, so -50
                        // ends at -7. The loop always stops because repeated shifts head to 0 or
                        // -1.
                        while (dx > tmp || dy > tmp || dx < -tmp || dy < -tmp) {
                            dx >>= 1;
                            dy >>= 1;
                        }
                        ((Player)ce).setOffset(dx, dy);
                        ce.moved = true;
                        return;
                    }
                    if (flag == 0) {
                        ce.clear();
                        // Clearing the local player's own sprite also closes the active menu and
                        // calls useSkill(0, 0). This happens only while GameConfig.extraFlag is
                        // set and the client is connected.
                        if (ce.id == player.id && GameConfig.extraFlag && connected) {
                            GameCanvas.activeMenu = null;
                            useSkill(0, 0);
                            return;
                        }
                    }
                    return;
                }
            }
        } catch (Exception e) {}
    }
    public final void applyCombatEffect(DataReader dis) {
        try {
            short targetId = dis.input.readShort();
            byte targetType = dis.input.readByte();
            byte effectId = dis.input.readByte();
            short value = dis.input.readShort();
            byte sourceType = dis.input.readByte();
            byte flag = dis.input.readByte();
            byte extra = -1;
            // The last byte is optional. When the packet ends early, extra stays -1 and the
            // durations below fall back to their defaults.
            try { extra = dis.input.readByte(); } catch (Exception e) {}
            int listSize = entities.size();
            for (int i = 0; i < listSize; i++) {
                ListItem ce = (ListItem)entities.elementAt(i);
                if (ce.id == targetId) {
                    // Flag values outside -1..4 only consume the packet.
                    switch (flag) {
                        case -1:
                            addFloatingText("-".concat(String.valueOf(value)), 1, ce.x, ce.y - 40, 0, -1);
                            // targetType picks the cast. A mismatch throws ClassCastException,
                            // which the outer catch discards.
                            if (targetType == 1) {
                                ((Player)ce).hp -= value;
                                if (((Player)ce).hp <= 0) {
                                    ((Player)ce).dead = true;
                                    return;
                                }
                                
                            } else {
                                ((Enemy)ce).hp -= value;
                                if (((Enemy)ce).hp <= 0) {
                                    ((Enemy)ce).state = 3;
                                    return;
                                }
                            }
                            break;
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            // The shield absorbs only when sourceType is 7 and value is positive.
                            // The target is cast to Enemy whatever targetType says, and the shield
                            // never goes below 0.
                            if (sourceType == 7 && value > 0) {
                                addFloatingText("-".concat(String.valueOf(value)), 3, ce.x, ce.y - 40, 0, -1);
                                Enemy ent = (Enemy)ce;
                                ent.shield -= value;
                                if (ent.shield <= 0) {
                                    ent.shield = 0;
                                } else {
                                    return;
                                }
                            }
                            break;
                        case 3:
                            if (sourceType == 4) {
                                ce.hidden = true;
                                // extra counts seconds, so extra = 5 gives now + 5000 ms. A
                                // missing or non-positive extra gives 3000 ms, and a byte caps it
                                // at 127 s.
                                ce.expireTime = System.currentTimeMillis() + (extra > 0 ? extra * 1000 : 3000);
                                Effect2 eff = new Effect2(ce.x, ce.y, 19);
                                eff.setDuration(extra > 0 ? extra : 3);
                                ce.addEffect(eff);
                            }
                            break;
                        case 4:
                            if (sourceType == 4) {
                                Effect2 eff2 = new Effect2(ce.x, ce.y, 22);
                                // The default duration here is 36, not the 3 used by case 3.
                                eff2.setDuration(extra > 0 ? extra : 36);
                                ce.addEffect(eff2);
                                ce.startTime = System.currentTimeMillis();
                                // The fields cross over: effectId takes the packet's value and
                                // effectLevel takes its effect byte.
                                ce.effectId = (short)value;
                                ce.effectLevel = (short)effectId;
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
            }
        } catch (Exception e) {}
    }
    public final void showThreeOptions(byte[] data) {
        GameCanvas.activeMenu = null;
        Vector items = new Vector();
        for (int i = 0; i < 3; i++) {
            // Labels count from 1, while OptionAction2 gets the 0-based index.
            items.addElement(new Button(new StringBuffer(strings[147]).append(i + 1).toString(), new OptionAction2(this, i, data)));
        }
        GameCanvas.choiceMenu.show(items, 3);
    }
    
    public static void readPlayerList(DataReader dis, int flag, String title) {
        try {
            Vector list = new Vector();
            short listSize =dis.input.readShort();
            for (int i = 0; i < listSize; i++) {
                Enemy enemy = new Enemy();
                enemy.name = dis.input.readUTF();
                enemy.level = dis.input.readByte();
                enemy.animState = 0;
                enemy.rank = dis.input.readByte();
                enemy.flags = 0;
                byte unitCount = dis.input.readByte();
                Vector units = new Vector();
                for (int u = 0; u < unitCount; u++) {
                    Unit unit = new Unit();
                    // slotCount ends up holding the last unit's slot; with no units it is left as
                    // constructed.
                    enemy.slotCount = unit.slot = dis.input.readByte();
                    unit.templateId = dis.input.readShort();
                    unit.ammo = dis.input.readByte();
                    unit.bonusLevel = dis.input.readByte();
                    units.addElement(unit);
                }
                
                enemy.score = dis.input.readShort();
                enemy.tier = dis.input.readByte();
                
                // Flags 3, 4, 7 and 8 carry a long expiry, an int countdown and an owner byte, and
                // flag 7 adds two more ints. The flag must match the sender's, or every later
                // field shifts.
                if (flag == 3 || flag == 4 || flag == 7 || flag == 8) {
                    enemy.expiry = dis.input.readLong();
                    enemy.countdown = dis.input.readInt();
                    enemy.owner = dis.input.readByte();
                    
                    if (flag == 7) {
                        enemy.timeA = dis.input.readInt();
                        enemy.timeB = dis.input.readInt();
                    }
                }
                
                enemy.setUnits(units);
                list.addElement(enemy);
            }
            
            // An empty list leaves the screen untouched. Flag 0 only stores the list for later,
            // flags 1, 3, 4, 6, 7 and 8 show it, and other flags parse it and drop it.
            if (list.size() > 0) {
                if (flag == 0) {
                    ItemListScreen.getInstance().pending = list;
                } else if (flag == 1 || flag == 3 || flag == 4 || flag == 6 || flag == 7 || flag == 8) {
                    ItemListScreen.getInstance().configure(list, flag, title);
                    ItemListScreen.getInstance().show();
                    GameCanvas.refreshScreen();
                }
            }
        } catch (Exception e) {
            new StringBuffer(strings[136]).append(e.toString());
        }
    }
    /**
     * Reads a trade packet: either a list of players to trade with, or the
     * units and items offered by a player.
     */
    public final void readTradeOffer(DataReader dis) {
        try {
            Vector menuItems = new Vector();
            byte type = dis.input.readByte();
            byte subType = dis.input.readByte();
            byte subType2 = dis.input.readByte();
            
            // Types other than 0 and 1 read only the three header bytes.
            switch (type) {
                case 0:
                    // Type 0 lists players to trade with. The local player is left out, and the
                    // menu is shown only if someone remains.
                    byte playerCount = dis.input.readByte();
                    for (int i = 0; i < playerCount; i++) {
                        String name = dis.input.readUTF();
                        short playerId = dis.input.readShort();
                        if (playerId != player.id) {
                            menuItems.addElement(new Button(name, new TradeAction(this, subType, subType2, playerId)));
                        }
                    }
                    GameCanvas.activeMenu = null;
                    if (menuItems.size() > 0) {
                        GameCanvas.choiceMenu.show(menuItems, 3);
                    }
                    break;
                case 1:
                    
                    GameCanvas.activeMenu = null;
                    // buildingTypes is refilled with both Unit and PendingItem entries.
                    PageScreen.getInstance().buildingTypes.removeAllElements();
                    byte unitCount = dis.input.readByte();
                    short ownerId = dis.input.readShort();
                    for (int i = 0; i < unitCount; i++) {
                        Unit unit = new Unit();
                        Unit u = unit;
                        unit.originalSlot = unit.slot = dis.input.readByte();
                        u.level = dis.input.readShort();
                        u.templateId = dis.input.readShort();
                        u.bonusLevel = dis.input.readByte();
                        u.cost = dis.input.readInt();
                        u.ammo = dis.input.readByte();
                        u.health = dis.input.readShort();
                        u.costA = dis.input.readByte();
                        u.costB = dis.input.readByte();
                        
                        u.effects.removeAllElements();
                        byte effectCount = dis.input.readByte();
                        for (byte e = 0; e < effectCount; e++) {
                            Effect eff = new Effect((short)dis.input.readUnsignedByte(), dis.input.readShort());
                            u.effects.addElement(eff);
                        }
                        
                        u.group = dis.input.readByte();
                        u.unitType = dis.input.readByte();
                        u.mode = dis.input.readByte();
                        u.tier = dis.input.readByte();
                        u.canAct = dis.input.readByte();
                        u.special = dis.input.readByte();
                        u.customName = dis.input.readUTF();
                        
                        // For the local player's own offer, the roster units of the same level are
                        // listed instead of the parsed copies. flagA and cost are therefore set on
                        // the roster entries themselves.
                        if (player.id == ownerId) {
                            int enemyRosterLen = Enemy.roster.size();
                            for (int j = 0; j < enemyRosterLen; j++) {
                                Unit enemyUnit = (Unit)Enemy.roster.elementAt(j);
                                if (enemyUnit.level == u.level) {
                                    enemyUnit.cost = u.cost;
                                    enemyUnit.flagA = true;
                                    PageScreen.getInstance().buildingTypes.addElement(enemyUnit);
                                }
                            }
                        } else {
                            PageScreen.getInstance().buildingTypes.addElement(u);
                        }
                    }
                    
                    byte extraSlotCount = dis.input.readByte();
                    for (int i = 0; i < extraSlotCount; i++) {
                        PendingItem pi = new PendingItem();
                        pi.itemId = dis.input.readShort();
                        pi.itemType = dis.input.readShort();
                        pi.amount = dis.input.readInt();
                        PageScreen.getInstance().buildingTypes.addElement(pi);
                    }
                    
                    PageScreen.getInstance().listType = subType;
                    PageScreen.getInstance().listSub = subType2;
                    
                    // An own offer opens action 23 even when empty. Another player's offer opens
                    // action 24 only when something is listed, and remembers the owner in
                    // selectedId.
                    if (player.id == ownerId) {
                        sendActionPacket(0, true, new byte[]{23});
                    } else if (PageScreen.getInstance().buildingTypes.size() > 0) {
                        PageScreen.getInstance().selectedId = ownerId;
                        sendActionPacket(0, true, new byte[]{24});
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the action data to the page screen and shows it.
     */
    public static void sendActionPacket(int mode, boolean modeFlag, byte[] dir) {
        PageScreen.getInstance().setData(mode, modeFlag, dir);
        PageScreen.getInstance().show();
    }
    /**
     * Reads an item listing update and adds the entry to, or removes it from,
     * the page screen's list, adjusting the local item counts.
     */
    public static void readItemUpdate(DataReader dis) {
        try {
            // Layout: a boolean add flag, a short slot, an int only when adding, a byte list id,
            // then a short target id only when the list id is not 0.
            boolean isAdd = dis.input.readBoolean();
            short slot = dis.input.readShort();
            int additionalSlot = 0;
            if (isAdd) {
                additionalSlot = dis.input.readInt();
            }
            byte listId = dis.input.readByte();
            if (listId == 0) {
                // List 0 works on roster units. Adding records the price in cost and lists the
                // unit; removing zeroes cost and unlists it. A slot not found in the roster is
                // ignored without an alert.
                Unit unit = findRoster(Enemy.roster, slot);
                if (unit != null) {
                    unit.flagA = isAdd;
                    if (isAdd) {
                        unit.cost = additionalSlot;
                        PageScreen.getInstance().buildingTypes.addElement(unit);
                        GameCanvas.showAlert(strings[160]);
                    } else {
                        unit.cost = 0;
                        PageScreen.getInstance().buildingTypes.removeElement(unit);
                        GameCanvas.showAlert(strings[101]);
                    }
                }
            } else {
                short targetId = dis.input.readShort();
                if (!isAdd) {
                    int size = PageScreen.getInstance().buildingTypes.size();
                    // Only the first listing with this id is returned to stock. The break also
                    // keeps the cached size valid after the removal.
                    for (int i = 0; i < size; i++) {
                        PendingItem pi = (PendingItem)PageScreen.getInstance().buildingTypes.elementAt(i);
                        if (pi.itemId == slot) {
                            PageScreen.getInstance().buildingTypes.removeElement(pi);
                            Item local = Item.findById(pi.itemType);
                            // Returning a listing adds one to the local stack matched by
                            // pi.itemType, or starts a new stack of 1 in pendingItems.
                            if (local != null) {
                                local.count++;
                            } else {
                                local = new Item();
                                local.kindId = pi.itemId;
                                local.itemId = pi.itemType;
                                local.count = 1;
                                MapUnit.pendingItems.addElement(local);
                            }
                            break;
                        }
                    }
                } else {
                    Item it = Item.findByKey(slot);
                    if (it != null) {
                        // Listing takes one from the stack, and an emptied stack leaves
                        // pendingItems. A key with no local item lists nothing.
                        it.count--;
                        if (it.count <= 0) {
                            MapUnit.pendingItems.removeElement(it);
                        }
                        PendingItem pi = new PendingItem(it.kindId);
                        pi.itemType = targetId;
                        pi.amount = additionalSlot;
                        PageScreen.getInstance().buildingTypes.addElement(pi);
                    }
                }
            }
            GameCanvas.refreshScreen();
        } catch (Exception e) {
            new StringBuffer(strings[140]).append(e.toString());
        }
    }
 
    /**
     * Removes a listed unit or item entry, notifying the local player when the
     * entry was theirs, and refreshing the list if it is showing.
     */
    public final void removeItemEntry(short itemId, short playerId, byte type) {
        // The owner is alerted even when no entry matches.
        if (player.id == playerId) {
            GameCanvas.showAlert(strings[15]);
        }
        int size = PageScreen.getInstance().buildingTypes.size();
        for (int i = 0; i < size; i++) {
            // Units are matched by level and only when type is 0. PendingItems are matched by
            // itemId for any type.
            if (type == 0 && PageScreen.getInstance().buildingTypes.elementAt(i) instanceof Unit) {
                if (((Unit)PageScreen.getInstance().buildingTypes.elementAt(i)).level == itemId) {
                    // Returning right after removal matters, since size was read before the loop
                    // and indices shift after removeElementAt.
                    PageScreen.getInstance().buildingTypes.removeElementAt(i);
                    
                    // The list is rebuilt only while the page screen of type 24 is showing.
                    if (PageScreen.getInstance() == GameCanvas.currentScreen && PageScreen.screenTypes[PageScreen.selectedIndex] == 24) {
                        PageScreen.getInstance().setItems(PageScreen.getInstance().buildListItems());
                    }
                    return;
                }
            } else if (PageScreen.getInstance().buildingTypes.elementAt(i) instanceof PendingItem && ((PendingItem)PageScreen.getInstance().buildingTypes.elementAt(i)).itemId == itemId) {
                PageScreen.getInstance().buildingTypes.removeElementAt(i);
                if (PageScreen.getInstance() == GameCanvas.currentScreen && PageScreen.screenTypes[PageScreen.selectedIndex] == 24) {
                    PageScreen.getInstance().setItems(PageScreen.getInstance().buildListItems());
                }
                return;
            }
        }
    }
    /**
     * Shows a Yes / No choice dialog with the received text when the dialog mode is 0.
     */
    public final void showConfirmDialog(DataReader dis) {
        try {
            byte mode = dis.input.readByte();
            String text = dis.input.readUTF();
            short objId = dis.input.readShort();
            
            // Mode 1 and other values only consume the packet. objId goes to both the confirm and
            // the cancel action.
            switch (mode) {
                case 0:
                    GameCanvas.showConfirm(new StringBuffer(String.valueOf(text)).append(strings[157]).toString(), new ConfirmAction2(this, objId), new CancelAction3(this, objId));
                    break;
                case 1:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void readEntryStrings(DataReader dis) throws IOException {
        byte entryCount = dis.input.readByte();
        // The three vectors grow together, so index i in each refers to the same entry. The count
        // is a signed byte.
        for (int i = 0; i < entryCount; i++) {
            entryNames.addElement(dis.input.readUTF());
            entryTitles.addElement(dis.input.readUTF());
            entryDescriptions.addElement(dis.input.readUTF());
        }
    }
    
    /**
     * Sets the blink and chain flags for the given mode.
     */
    public static void setTradeMode(int i) {
        int idx = 0;
        // Values outside 0..3 leave both fields unchanged.
        switch (i) {
            case 0: 
                blinkTimer = 0; 
                chainCount = 1;
                if (Renderer2.entries != null) {
                    int s = Renderer2.entries.size();
                    for (idx = 0; idx < s; idx++)
                        Renderer2.entries.elementAt(idx);
                }
                break;
            case 1: 
            case 2: 
                blinkTimer = 1; 
                chainCount = 1; 
                break;
            case 3: 
                blinkTimer = 0; 
                chainCount = 0;
                if (Renderer2.entries != null) {
                    int s2 = Renderer2.entries.size();
                    for (idx = 0; idx < s2; idx++)
                        Renderer2.entries.elementAt(idx);
                }
                break;
        }
    }
    public final void showCategoryMenu() {
         Vector items = new Vector();
         String[] options = { strings[5], strings[178], strings[109], strings[143] };
         // CategoryAction receives the position 0..3 in the options array.
         for (int i = 0; i < 4; ++i)
              items.addElement(new Button(options[i], new CategoryAction(this, i)));
         
         GameCanvas.choiceMenu.show(items, 3);
    }
}
