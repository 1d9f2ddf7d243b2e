package unnamed;
import java.util.Vector;

/**
 * This is the in-game screen. It routes incoming server updates to the player, the listed entities
 * and the shared item lists, and it shows the results as floating text and messages.
 */
public final class GameSession extends Screen {
    public static String statusText;
    public int scrollX;
    public int enemyCount;
    private int cursorX;
    private int cursorY;
    public int cursorX2;
    public int cursorY2;
    private static int pendingCount;
    private static int soundCounter;
    public Vector entities = new Vector();
    public Vector effects = new Vector();
    public Player player = new Player();
    public boolean battleOver;
    public Vector effects2 = new Vector();
    public int pendingRefresh;
    public static int minScreenHeight;
    private static int minCounterBase;
    public static Vector queuedBanners;
    public Navigator gameState;
    private boolean dead;
    public static int pendingTaskId;
    private int chatScroll;
    private static long lastEffectTime;
    public static String[] labelTexts;
    public static boolean sessionReady;
    private boolean dropFlag;
    private static int critBase;
    public static byte spawnFlag;
    private static String[] strings;

    /**
     * The updated item is merged into every list that may hold a copy, and then only the screen
     * currently showing is refreshed.
     */
    public final void updateView(SubItem updatedItem) {
        mergeItem(Enemy.inventory, updatedItem);

        if (GameLoader.currentLevel != null) {
            mergeItem(GameLoader.currentLevel.equipment, updatedItem);
            // Level extras are merged only when the level has an index or a reward, and the extras
            // list is not empty.
            if (GameLoader.currentLevel.levelIndex != -1 || GameLoader.currentLevel.rewardIndex >= 0) {
                if (GameLoader.currentLevel.extras != null && GameLoader.currentLevel.extras.size() > 0) {
                    mergeItem(GameLoader.currentLevel.extras, updatedItem);
                }
            }
        }

        mergeItem(player.history, updatedItem);

        mergeItem(player.queue, updatedItem);

        mergeItem(Enemy.readyList, updatedItem);

        mergeItem(GameLoader.getInstance().buildingTypes, updatedItem);

        if (GameLoader.getInstance().buildingList != null && GameLoader.getInstance().buildingList.size() > 0) {
            mergeItem(GameLoader.getInstance().buildingList, updatedItem);
        }

        if (GameCanvas.currentScreen == GameLoader.getInstance()) {
            GameLoader activeScreen = GameLoader.getInstance();
            activeScreen.hideTip();
            if (GameLoader.screenTypes[GameLoader.selectedIndex] == 21
                    || GameLoader.screenTypes[GameLoader.selectedIndex] == 25) {
                GameLoader.getInstance().drawDetails();
            } else if (GameLoader.screenTypes[GameLoader.selectedIndex] == 32) {
                GameLoader.getInstance().selectCurrent();
            } else {
                GameLoader.getInstance().menu.list.refresh();
            }
        } else if (GameCanvas.currentScreen == ItemBarScreen.getInstance()) {
            ItemBarScreen activeScreen = ItemBarScreen.getInstance();
            short id = updatedItem.level;
            // The tab index is bounds-checked, and the description is rewrapped only when the open
            // tab shows the item that changed. The wrap width is 10 pixels narrower than the
            // content area.
            if (activeScreen.tabIndex < ItemBarScreen.tabs.size()) {
                SubItem currentItem = (SubItem) ItemBarScreen.tabs.elementAt(activeScreen.tabIndex);
                if (currentItem != null && currentItem.level == id) {
                    activeScreen.descLines = Fonts.fonts[0].wrap(currentItem.describeFull(false),
                            activeScreen.contentWidth - 10);
                }
            }
        } else if (GameCanvas.currentScreen == GameCanvas.mainScreen) {
            GameCanvas.mainScreen.refresh();
        }
    }

    public final void setEffectLevel(short targetId, int flag, int level) {
        Enemy enemy;
        if ((enemy = (Enemy) findByCode(targetId)) == null) {
            return;
        }
        if (flag == 1) {
            // The level is cast to byte, so only its low 8 bits are kept. Any flag other than 1
            // clears the amount.
            enemy.amount = (byte) level;
        } else {
            enemy.amount = 0;
        }
    }

    public final void showDamage(short targetId, byte label, short ownerId, int hp, int maxHp) {
        Enemy enemy = (Enemy) findByCode(targetId);
        if (enemy == null) {
            return;
        }
        // Any hp of zero or below marks the target dead (state 3), whatever the label. In the
        // branches below, hp and mp are only ever raised, never lowered.
        if (hp <= 0) {
            enemy.hp = 0;
            enemy.shownHp = 0;
            enemy.state = 3;
            return;
        }
        switch (label) {
            case 1:
            case 2:
            case 3:
            case 21:
            case 22:
                if (enemy.hp < hp) {
                    enemy.hp = hp;
                    enemy.shownHp = enemy.hp;
                }
                // A positive ownerId uses a fixed text. Otherwise the ownerId itself, which is
                // then zero or negative, is appended to a different text.
                addFloatingText(ownerId > 0 ? strings[94] : strings[71] + ownerId, 4, enemy.x, enemy.y - 30, 0, -1);
                return;
            case 4:
            case 5:
            case 6:
            case 23:
            case 24:
                if (enemy.mp < hp) {
                    enemy.mp = hp;
                }
                addFloatingText(ownerId > 0 ? strings[130] : strings[49] + ownerId, 3, enemy.x, enemy.y - 40, 0, -1);
                // falls through to the shared handling below
            case 34:
            case 82:
            case 85:
                // maxHp is not used as a maximum here: a value of 1 sends the amount to hp, and
                // any other value sends it to mp.
                if (maxHp == 1) {
                    if (enemy.hp < hp) {
                        enemy.hp = hp;
                        enemy.shownHp = enemy.hp;
                    }
                    addFloatingText(ownerId > 0 ? strings[57] : strings[170] + ownerId,
                            4, enemy.x, enemy.y - 30, 0, -1);
                } else {
                    if (enemy.mp < hp) {
                        enemy.mp = hp;
                    }
                    addFloatingText(ownerId > 0 ? strings[35] : strings[78] + ownerId,
                            3, enemy.x, enemy.y - 40, 0, -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Items are matched on their level field, and the first match is returned. An empty vector or
     * no match gives null.
     */
    private static SubItem findById(Vector items, short id) {
        for (int i = 0, n = items.size(); i < n; i++) {
            SubItem it = (SubItem) items.elementAt(i);
            if (it.level == id) {
                return it;
            }
        }
        return null;
    }

    public static void equipItem(short id) {
        SubItem sub = findById(Enemy.inventory, id);
        if (sub != null) {
            Enemy.inventory.removeElement(sub);
            // Moving the item never leaves a duplicate in readyList.
            if (Enemy.indexOf(Enemy.readyList, sub) == -1) {
                Enemy.readyList.addElement(sub);
            }
            return;
        }

        // When the item is not in the inventory and screen type 22 is open, the selection is reset
        // to slot 0.
        if (GameLoader.getInstance() == GameCanvas.currentScreen
                && GameLoader.screenTypes[GameLoader.selectedIndex] == 22) {
            GameLoader.getInstance().setSelectedSlot(0);
        }
    }

    public static void unequipItem(short id) {
        SubItem sub = findById(Enemy.readyList, id);
        if (sub != null) {
            Enemy.readyList.removeElement(sub);
            if (Enemy.indexOf(Enemy.inventory, sub) == -1) {
                Enemy.inventory.addElement(sub);
            }
        }
    }

    public static void setEquippedItems(Vector items) {
        // The caller's vector becomes readyList itself, so later changes to either one show in
        // both.
        Enemy.readyList = items;
        setCraftFlags(0, true, new byte[]{22});
    }

    public final void setCraftInputs(byte[] itemKeys) {
        // Earlier contents are discarded, and one selectable entry of kind 4 is created per key.
        effects2.removeAllElements();
        for (int i = 0, n = itemKeys.length; i < n; i++) {
            SubItem service = new SubItem();
            service.kind = 4;
            service.owner = itemKeys[i];
            service.active = true;
            service.selectable = true;
            effects2.addElement(service);
        }

        byte[] p = new byte[2];
        p[1] = 19;
        setCraftFlags(1, true, p);
    }

    public final void showAvailableItems() {
        effects2.removeAllElements();
        for (int i = 0, numItems = GameAssets.itemList.size(); i < numItems; i++) {
            Cell item = (Cell) GameAssets.itemList.elementAt(i);
            if (item.usable) {
                effects2.addElement(item);
            }
        }

        byte[] p = new byte[2];
        p[1] = 10;
        setCraftFlags(1, true, p);
    }

    public final void setPendingItems(Vector items) {
        // The caller's vector is kept as effects2 rather than copied. Its first element must
        // exist, or elementAt throws.
        effects2 = items;
        ItemKind t = GameAssets.findMonsterType((int) ((SubItem) items.elementAt(0)).templateId);
        // Categories 3 to 7 and 14 to 18 open a single view of type 9. All other categories open
        // the list of types 11 to 18 and 0.
        if (t.category > 2 && t.category < 8 || t.category >= 14 && t.category <= 18) {
            byte[] p = new byte[2];
            p[1] = 9;
            GameLoader.getInstance().setData(1, true, p);
        } else {
            GameLoader.getInstance().setData(0, true,
                    new byte[]{11, 12, 13, 14, 15, 16, 17, 18, 0});
        }
        GameLoader.getInstance().show();
    }

    public final void showSpriteText(short targetId, String text) {
        ListItem item = findByKey(targetId);
        if (item != null) {
            item.text = null;
            if (item instanceof Enemy) {
                // An Enemy with a target gets a longer-lived bubble and no chat entry. Others get
                // a short bubble, and for an Enemy the text is also logged to chat.
                if (((Enemy) item).targetId != -1) {
                    showBubble(item, text, 500);
                    return;
                }
                showBubble(item, text, 50);
                ChatPanel.getInstance().appendMessage(((Enemy) item).name + strings[148]
                        + text, null);
            } else {
                showBubble(item, text, 50);
            }
        }
    }

    public final void pickUpItem(short itemId) {
        SubItem item = findById(Enemy.inventory, itemId);
        if (item != null) {
            Enemy.inventory.removeElement(item);
            ItemKind type = GameAssets.findMonsterType((int) item.templateId);
            // The refund uses integer division by 5, so a gold value of 14 returns 2 and values
            // below 5 return nothing.
            player.gold += type.gold / 5;
            GameCanvas.showStatus(strings[168], false);
        }
    }

    public final void consumeItem(short itemId) {
        Quest item = Quest.findById(itemId);
        if (item != null) {
            // The quest is removed, and its price refunded, only once the count reaches zero or
            // less.
            item.count--;
            if (item.count <= 0) {
                Player.pendingItems.removeElement(item);
                Cell type = GameAssets.findItemById(item.itemId);
                player.gold += type.price / 5;
                GameCanvas.showMessage(strings[33]);
            }
        }
    }

    public final void placeObject(short spriteId, short itemId, Spawn sprite) {
        SubItem item = findById(Enemy.inventory, itemId);
        // The NPC is created and placed either way. The inventory item is removed, and the message
        // shown, only when the item was held, and the message only when the local player placed
        // it.
        if (item != null) {
            Enemy.inventory.removeElement(item);
            Npc npc = (Npc) createEntity(sprite.typeId, sprite.originX,
                    sprite.originY, sprite.width, sprite.height, (byte) 0, (byte) -1);
            npc.placeAt(player.x, player.y, npc.x, npc.y);
            entities.addElement(npc);
            if (player.id == spriteId) {
                GameCanvas.showMessage(strings[26]);
            }
        } else {
            Npc npc = (Npc) createEntity(sprite.typeId, sprite.originX,
                    sprite.originY, sprite.width, sprite.height, (byte) 0, (byte) -1);
            npc.placeAt(player.x, player.y, npc.x, npc.y);
            entities.addElement(npc);
        }
    }

    public final void showHealGain(short targetId, short shieldId, int amount) {
        Enemy enemy = (Enemy) findByCode(targetId);
        if (enemy != null) {
            enemy.shieldId = shieldId;
            addFloatingText("+" + amount + strings[118], 2,
                    enemy.x, enemy.y - 30, -1, -1);
        }
    }

    public final void applyStats(short targetId, Stat[] stats) {
        Enemy enemy = (Enemy) findByCode(targetId);
        if (enemy != null) {
            int i = 0;
            for (int n = stats.length; i < n; ++i) {
                Stat e = stats[i];
                Enemy m = enemy;

                // The checks are independent ifs, so every stat is compared against all four
                // names. An hp stat also resets the displayed hp.
                if (e.name.equals(strings[170])) {
                    m.shownHp = (m.hp = e.value);
                }
                if (e.name.equals(strings[78])) {
                    m.mp = e.value;
                }
                if (e.name.equals(strings[110])) {
                    // Attack and defense are cast to short, so larger values wrap.
                    m.attack = (short) e.value;
                }
                if (e.name.equals(strings[92])) {
                    m.defense = (short) e.value;
                }
            }
        }
    }

    public final void setPlayerState(short targetId, byte state, int hp, int mp) {
        Enemy enemy = (Enemy) findByCode(targetId);
        if (enemy == null) {
            return;
        }
        // Both hp and mp are restored to their new maxima, and the life timer restarts at 30.
        enemy.tier = state;
        enemy.lifeTime = 30;
        enemy.timer = 0;
        enemy.maxHp = hp;
        enemy.maxMp = mp;
        enemy.hp = hp;
        enemy.mp = mp;
        enemy.shownHp = enemy.hp;

        addFloatingText(strings[95], 3, enemy.x, enemy.y - 30, -1, 1);
        addFloatingText(strings[86], 3, enemy.x, enemy.y - 30, 1, -1);
        addFloatingText(strings[86], 3, enemy.x, enemy.y - 30, -1, -1);
        addFloatingText(strings[86], 3, enemy.x, enemy.y - 30, 1, 1);
        if (enemy != null) {
            Particles.spawnBurst(enemy.x, enemy.y - 30, 18);
        }

        // The toast is shown only for the local player, and only when the new state is 2.
        if (enemy == player) {
            addMessage(new TextItem("", strings[25] + state));
            if (state == 2) {
                GameCanvas.showToast(strings[51], 20);
            }
        }
    }

    public final void removeObject(short id, byte kind) {
        for (int i = 0, n = entities.size(); i < n; ++i) {
            ListItem item = (ListItem) entities.elementAt(i);
            // Both kind and id must match. The loop returns right after the first removal, so the
            // shifted indices are never visited.
            if (item.type == kind && item.id == id) {
                entities.removeElement(item);
                return;
            }
        }
    }

    public final void setCurrentRegion(short x) {
        player.activeCode = x;
        player.activeId = player.id;
        // The pending task is cancelled once and then set to -1, so a later call does not cancel
        // it again.
        if (pendingTaskId != -1) {
            gameState.cancelAction(pendingTaskId, 0);
            pendingTaskId = -1;
        }
    }

    public final void handlePlayerJoin(Command p) {
        try {
            byte type;
            if ((type = p.reader.readByte()) == 0) {
                short item1 = p.reader.readShort();
                short item2 = p.reader.readShort();
                String name = p.reader.readUTF();
                byte level = p.reader.readByte();
                p.reader.readShort();
                Command reply = new Command((byte) 49);

                // The request is accepted automatically only when the session and network are
                // ready and no battle has ended. Otherwise a dialog is shown, and it receives the
                // reader so it can go on parsing the rest of the packet.
                if (sessionReady && GameCanvas.network.ready && !battleOver) {
                    try {
                        reply.writer.writeByte(1);
                        reply.writer.writeShort(item2);
                        gameState.connection.send(reply);
                        reply.send();
                        p.reader.readByte();
                        Player.addIfAbsent(new Friend(item2, name, level));
                        player.activeId = item2;
                        player.activeCode = item1;
                        // Each remaining record holds a short id, a UTF name, a level byte and one
                        // ignored byte, and records are read until the stream is empty.
                        while (p.reader.available() > 0) {
                            short id = p.reader.readShort();
                            name = p.reader.readUTF();
                            level = p.reader.readByte();
                            p.reader.readByte();
                            Player.addIfAbsent(new Friend(id, name, level));
                        }
                        addMessage(new TextItem("", strings[37]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GameCanvas.pendingDialog = null;
                    return;
                }
                GameCanvas.showDialog(name + strings[8],
                        new TradeConfirmListener(this, reply, item2, name, level, p, item1),
                        new TradeCancelListener(this, reply, item2));
            } else if (type == 1) {
                short id = p.reader.readShort();
                String name = p.reader.readUTF();
                byte level = p.reader.readByte();
                // When there are no active buffs, the active id falls back to the player's own id.
                if (Enemy.activeBuffs.size() <= 0) {
                    player.activeId = player.id;
                }
                p.reader.readByte();
                Player.addIfAbsent(new Friend(id, name, level));
                addMessage(new TextItem("", name + strings[121]));
            } else if (type == 2) {
                GameCanvas.showMessage(p.reader.readUTF() + strings[66]);
            } else if (type == 3) {
                while (p.reader.available() > 0) {
                    short id = p.reader.readShort();
                    String name = p.reader.readUTF();
                    byte level = p.reader.readByte();
                    p.reader.readByte();
                    Friend e = new Friend(id, name, level);
                    addMessage(new TextItem("", e.name + strings[36]));
                    Player.addIfAbsent(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handlePlayerLeave(Command p) {
        try {
            byte type;
            if ((type = p.reader.readByte()) == 0 || type == 2) {
                short id;
                if ((id = p.reader.readShort()) == player.id) {
                    player.activeCode = -1;
                    player.activeId = -1;
                    Enemy.activeBuffs.removeAllElements();
                    if (type == 0) {
                        addMessage(new TextItem("", strings[14]));
                    } else {
                        addMessage(new TextItem("", strings[64]));
                    }
                } else {
                    String message = Player.takeByKey(id);
                    // An empty name means the id was not held, so no message is shown.
                    if (!message.equals("")) {
                        if (type == 0) {
                            addMessage(new TextItem("",
                                    message + strings[1]));
                        } else {
                            addMessage(new TextItem("",
                                    message + strings[21]));
                        }
                    }

                    // Once no buffs remain, the group link is cleared and a message is shown.
                    if (Enemy.activeBuffs.size() <= 0) {
                        Enemy.activeBuffs.removeAllElements();
                        player.activeCode = -1;
                        player.activeId = -1;
                        addMessage(new TextItem("", strings[177]));
                    }
                }
            } else if (type == 1) {
                player.activeCode = -1;
                player.activeId = -1;
                Enemy.activeBuffs.removeAllElements();
                addMessage(new TextItem("", strings[22]));
            }
        } catch (Exception e) {
        }
    }

    public final void handleObjectUpdate(Command p) {
        try {
            byte type = p.reader.readByte();
            short id = p.reader.readShort();
            if (type == 2) {
                for (int i = 0; i < entities.size(); ++i) {
                    ListItem item = (ListItem) entities.elementAt(i);
                    if (item.type == 0 && item.id == id) {
                        // The number of bytes and shorts read here comes from the local array
                        // lengths, so the sender must use the same table size. The effect levels
                        // come last, after applyValues has run.
                        p.reader.read(((Enemy) item).effectKinds, 0, ((Enemy) item).effectKinds.length);
                        for (int j = 0; j < ((Enemy) item).effectKinds.length; ++j) {
                            ((Enemy) item).effectValues[j] = p.reader.readShort();
                        }
                        ((Enemy) item).applyValues(((Enemy) item).effectKinds, ((Enemy) item).effectValues);
                        p.reader.read(((Enemy) item).effectLevels, 0, ((Enemy) item).effectLevels.length);
                        return;
                    }
                }
            } else {
                byte eid = p.reader.readByte();
                short effectValue = p.reader.readShort();
                if (type == 1) {
                    byte level = p.reader.readByte();
                    // slot holding this effect kind, or the table length if none does
                    int slot = 0;
                    for (int n = Enemy.slotKinds.length; slot < n && Enemy.slotKinds[slot] != eid; slot++) {
                    }
                    // A new effect is added only when the target does not already have that kind.
                    // Only the local player's effect updates lastEffectTime and sets dead.
                    if (id == player.id) {
                        if (!player.hasEffect(eid)) {
                            Effect new_e = new Effect(player.x, player.y, eid);
                            new_e.setDuration(effectValue);
                            lastEffectTime = new_e.duration;
                            dead = true;
                            player.effectLevels[slot] = (byte) level;
                            player.effectKinds[slot] = (byte) eid;
                            player.effects.addElement(new_e);
                        }
                    } else {
                        for (int i = 0, n = entities.size(); i < n; ++i) {
                            ListItem item = (ListItem) entities.elementAt(i);
                            if (item.type == 0 && item.id == id) {
                                if (!((Enemy) item).hasEffect(eid)) {
                                    Effect new_e = new Effect(item.x, item.y, eid);
                                    new_e.setDuration(effectValue);
                                    ((Enemy) item).effectLevels[slot] = (byte) level;
                                    ((Enemy) item).effectKinds[slot] = (byte) eid;
                                    ((Enemy) item).effects.addElement(new_e);
                                }
                                return;
                            }
                        }
                    }
                } else if (type == 0) {
                    for (int i = 0, n = entities.size(); i < n; ++i) {
                        ListItem item = (ListItem) entities.elementAt(i);
                        if (item.type == 0 && item.id == id) {
                            ((Enemy) item).applyEffect(eid);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSystemMessage(String msg) {
        addMessage(new TextItem("", msg));
    }

    public static void returnToLogin() {
        GameCanvas.redraw();
    }

    public final void handleStatsUpdate(Command p) {
        try {
            short id = p.reader.readShort();
            int maxHp = p.reader.readInt();
            int maxMp = p.reader.readInt();
            short extraStat = p.reader.readShort();
            int hp = p.reader.readInt();
            // All five fields are read before the id is checked, so the packet is fully consumed
            // whichever branch runs.
            if (id == player.id) {
                player.maxHp = maxHp;
                player.maxMp = maxMp;
                player.extraStat = extraStat;
                player.hp = hp;
                player.shownHp = hp;
                // A dead entity (state 3) that reports positive hp is revived to state 0, and a
                // message is shown.
                if (player.state == 3 && player.hp > 0) {
                    player.state = 0;
                    addMessage(new TextItem("", strings[162]));
                }
            } else {
                for (int i = 0, n = entities.size(); i < n; ++i) {
                    ListItem item = (ListItem) entities.elementAt(i);
                    if (item.type == 0 && item.id == id) {
                        ((Enemy) item).hp = hp;
                        ((Enemy) item).shownHp = hp;
                        ((Enemy) item).maxHp = maxHp;
                        ((Enemy) item).maxMp = maxMp;
                        ((Enemy) item).extraStat = extraStat;
                        if (((Enemy) item).state == 3 && ((Enemy) item).hp > 0) {
                            ((Enemy) item).state = 0;
                            addMessage(new TextItem("", ((Enemy) item).name + strings[89]));
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final void setTradeFlag(int item, int flag, short s) {
        if (player.id == item) {
            // Any flag other than 1 clears the flag.
            player.flagged = flag == 1;
            player.flagValue = s;
        } else {
            for (int i = 0, n = entities.size(); i < n; ++i) {
                ListItem s2 = (ListItem) entities.elementAt(i);
                if (s2.type == 0 && s2.id == item) {
                    ((Enemy) s2).flagged = flag == 1;
                    s2.flagValue = s;
                    break;
                }
            }
        }
    }

    public final void promptInteraction(short value) {
        Enemy target;
        if ((target = (Enemy) findByCode(value)) != null) {
            GameCanvas.showDialog(target.name + strings[81],
                    new OpenListener(this, value),
                    new CloseListener(this, value));
        }
    }

    public final void showPlayerTrade(short value) {
        Enemy entity = (Enemy) findByCode(value);
        String message = strings[77];
        // The generic message is used when the id is the player's own or is not found.
        if (value != player.id && entity != null) {
            message = entity.name + strings[98];
        }
        addMessage(new TextItem("", message));
        resetTradeState();
        GameLoader.getInstance().setData(0, true, new byte[]{8});
        GameLoader.getInstance().setGrid(108, 90, 6, 6, 18, 18);
        GameLoader.getInstance().show();
    }

    public final void showLeaveMessage(short value) {
        String name = "";
        Enemy ent = (Enemy) findByCode(value);
        if (ent != null) {
            name = ent.name;
        }
        addMessage(new TextItem("", name + strings[99]));
        resetTradeState();
    }

    public final void handleGroundItemUpdate(short value, Command p, byte type) {
        try {
            if (type == 0) {
                SubItem item;
                (item = new SubItem()).type = (item.mode = p.reader.readByte());
                item.defense = (item.level = p.reader.readShort());
                item.templateId = p.reader.readShort();
                item.bonusLevel = p.reader.readByte();
                item.ammo = p.reader.readByte();
                item.health = p.reader.readShort();
                item.maxHealth = p.reader.readShort();
                // The attribute count is read as a signed byte. A count of zero or a negative
                // value adds no attributes.
                byte len = p.reader.readByte();
                for (byte i = 0; i < len; ++i) {
                    Attribute e = new Attribute((short) p.reader.readUnsignedByte(), p.reader.readShort());
                    item.effects.addElement(e);
                }

                item.group = p.reader.readByte();
                item.weapon = p.reader.readByte();
                item.tier = p.reader.readByte();
                item.unitType = p.reader.readByte();
                item.active = true;
                if (value == player.id) {
                    int index;
                    // The item is toggled: if an equal entry is already listed, this packet
                    // removes it instead of adding a second copy. A repeated packet therefore
                    // undoes the first one.
                    if ((index = Enemy.indexOf(player.history, item)) == -1) {
                        player.history.addElement(item);
                    } else {
                        player.history.removeElementAt(index);
                    }
                } else {
                    // For anyone other than the local player, the update applies only when that
                    // entity is known. Otherwise the fields are still read but then dropped.
                    if ((Enemy) findByCode(value) != null) {
                        int index2;
                        if ((index2 = Enemy.indexOf(player.queue, item)) == -1) {
                            player.queue.addElement(item);
                        } else {
                            player.queue.removeElementAt(index2);
                        }
                    }
                }
            } else if (type == 1) {
                Record inv = new Record();
                inv.slot = p.reader.readByte();
                // The slot indexes Player.records directly. A slot outside that table throws, and
                // the catch below prints the exception and stops the update.
                inv.kind = Player.records[inv.slot].kind;
                inv.count = p.reader.readShort();
                if (value == player.id) {
                    // Only the local player's running total grows. The type 2 branch resets that
                    // total to zero.
                    Player.records[inv.slot].total += inv.count;
                    addOrStackEntry(player.history, inv);
                } else {
                    addOrStackEntry(player.queue, inv);
                }
            } else if (type == 2) {
                byte sub = p.reader.readByte();
                if (value == player.id) {
                    Player.records[sub].total = 0;
                    removeEntryFor(player.history, (int) sub);
                } else {
                    removeEntryFor(player.queue, (int) sub);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addOrStackEntry(Vector main, Record entry) {
        for (int i = 0, n = main.size(); i < n; ++i) {
            Record existing;
            // Entries are matched by the kind stored in Player.records for the incoming slot.
            // Elements that are not Records, such as SubItems sharing the vector, are skipped.
            if ((main.elementAt(i) instanceof Record) && (existing = (Record) main.elementAt(i)).kind == Player.records[entry.slot].kind) {
                // This stacks onto the existing entry: for example, a count of 3 plus an incoming
                // 5 becomes 8. When nothing matches, the incoming Record itself is appended
                // instead.
                existing.count += entry.count;
                return;
            }
        }
        main.addElement(entry);
    }
}
