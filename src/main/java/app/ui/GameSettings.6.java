/*
 * Applies server-reported game events to the client's world state and refreshes whichever screen
 * is showing. Most methods look up a target by id, using findActor, findAnyEntity, a scan of
 * entities for side 0, or findById over a member list. They then change hp, energy, items or party
 * links and show floating text, a bubble or a chat line. Party and offer state is shared through
 * the static GameEntity lists, the local player and the InventoryScreen singleton. The Packet
 * handlers read fields from object.input in a fixed order, so that order must match what the
 * sender writes.
 */
package app.ui;
import java.util.Vector;

public final class GameSettings extends BaseScreen {
    public static String statusText;
    public int cameraX;
    public int cameraY;
    private int chatOffset;
    private int scrollOffset;
    public int viewWidth;
    public int viewHeight;
    private static int tickCount;
    private static int lastTick;
    /**
     * World objects that are searched by id. Entries with side 0 are cast to GameEntity by the
     * packet handlers, and the local player is checked on its own rather than through this list.
     */
    public Vector entities = new Vector();
    public Vector pendingEntities = new Vector();
    /**
     * The local player. Many methods compare an incoming id with player.id before they search
     * entities.
     */
    public Player player = new Player();
    /**
     * When true, handleTradeRequest shows a confirm dialog instead of accepting a type 0 request
     * on its own.
     */
    public boolean dirty;
    /**
     * Offer list that is refilled by setOfferItems and refreshOffer and replaced outright by
     * setInventory.
     */
    public Vector effects3 = new Vector();
    public int hoverTile;
    public static int selectedIndex;
    private static int blinkTimer;
    public static Vector messageQueue;
    /**
     * Network object used to send the trade acknowledgement and the type 0 trade reply.
     */
    public Network canvasView;
    private boolean autoAttackFlag;
    /**
     * Id waiting for an acknowledgement, or -1 when none is pending. resetTarget sends the
     * acknowledgement once and then clears this field.
     */
    public static int pendingTradeId;
    private int frameCounter;
    /**
     * Start time of the most recent item effect added to the local player in handleItemUpdate.
     */
    private static long lastActionTime;
    public static String[] menuLabels;
    /**
     * Together with a live connection and dirty being false, this lets a type 0 trade request be
     * accepted without asking.
     */
    public static boolean allowBatch;
    private boolean dirty2;
    private static int effectCounter;
    public static byte cursorOffsetY;
    /**
     * Message and label table, read by fixed index. applyStats also compares stat names against
     * some of its entries.
     */
    private static String[] strings;

    /**
     * Passes the updated member to mergeRecord for each list that may hold a copy of it, then
     * refreshes the current screen. A member is matched by its level field, which serves as its id
     * in findById and in the InventoryScreen2 check.
     */
    public final void updateSelection(PartyMember member) {
        PartyMember entity;
        mergeRecord(GameEntity.activeMembers, member);
        if (InventoryScreen.playerState != null) {
            mergeRecord(InventoryScreen.playerState.shopBonusA, member);
            // The second shop bonus list is merged only while a slot is pending or a bonus index
            // is set, and only if the list exists and is non-empty.
            if ((InventoryScreen.playerState.pendingSlot != -1 || InventoryScreen.playerState.bonusIndex >= 0) && InventoryScreen.playerState.shopBonusB != null && InventoryScreen.playerState.shopBonusB.size() > 0) {
                mergeRecord(InventoryScreen.playerState.shopBonusB, member);
            }
        }
        mergeRecord(player.pending, member);
        mergeRecord(player.history, member);
        mergeRecord(GameEntity.reserveMembers, member);
        mergeRecord(InventoryScreen.getInstance().effects3, member);
        if (InventoryScreen.getInstance().effects2 != null && InventoryScreen.getInstance().effects2.size() > 0) {
            mergeRecord(InventoryScreen.getInstance().effects2, member);
        }
        // Each branch returns, so at most one screen is refreshed. InventoryScreen is checked
        // first, then InventoryScreen2, then the main screen.
        if (GameCanvas.currentScreen == InventoryScreen.getInstance()) {
            InventoryScreen.getInstance().hidePopup();
            // Tab ids 21 and 25 redraw the row details and tab 32 reopens the item menu. Any other
            // tab only updates the list scroller.
            if (InventoryScreen.itemIds[InventoryScreen.tabIndex] == 21 || InventoryScreen.itemIds[InventoryScreen.tabIndex] == 25) {
                InventoryScreen.getInstance().drawRowDetails();
                return;
            } else if (InventoryScreen.itemIds[InventoryScreen.tabIndex] == 32) {
                InventoryScreen.getInstance().openItemMenu();
                return;
            } else {
                InventoryScreen.getInstance().listPanel.scroller.update();
                return;
            }
        }
        if (GameCanvas.currentScreen == InventoryScreen2.getInstance()) {
            InventoryScreen2 screen = InventoryScreen2.getInstance();
            short targetId = member.level;
            InventoryScreen2 view = screen;
            // The bounds check keeps elementAt in range. The description is rewrapped only when
            // the selected top item is this same member, and it is wrapped to the text width minus
            // 10 pixels.
            if (screen.selectedTop < InventoryScreen2.topItems.size() && (entity = (PartyMember) InventoryScreen2.topItems.elementAt(view.selectedTop)) != null && entity.level == targetId) {
                view.textLines = FontSet.fonts[0].wrapText(entity.describe(false), view.textWidth - 10);
                return;
            }
            return;
        }
        if (GameCanvas.currentScreen == GameCanvas.mainScreen) {
            GameCanvas.mainScreen.rebuild();
        }
    }

    /**
     * Only case_ 1 stores the count, and the cast to byte keeps the low 8 bits, so 300 becomes 44.
     * Any other case resets the count to 0. An unknown id does nothing.
     */
    public final void setItemCount(short id, int case_, int count) {
        ItemBase entity;
        if ((entity = (GameEntity) findActor(id)) == null) {
            return;
        }
        if (case_ == 1) {
            entity.count = (byte)count;
            return;
        }
        entity.count = 0;
    }

    /**
     * hpValue of 0 or less marks the entity downed: hp and maxHp become 0 and status becomes 3.
     * handlePlayerStats later clears status 3 when hp rises above 0.
     */
    public final void applyStatChange(short id, byte stat, short changeValue, int hpValue, int value) {
        GameEntity entity;
        if ((entity = (GameEntity) findActor(id)) == null) {
            return;
        }
        if (hpValue <= 0) {
            entity.hp = 0;
            entity.maxHp = 0;
            entity.status = 3;
            return;
        }
        switch (stat) {
        case 1:
        case 2:
        case 3:
        case 21:
        case 22:
            // hp is only ever raised here, and maxHp moves with it. A value lower than the current
            // hp leaves both fields unchanged.
            if (entity.hp < hpValue) {
                entity.maxHp = hpValue;
                entity.hp = hpValue;
            }
            // The ternary picks the whole text. A positive change shows only the label, while zero
            // or a negative value shows the other label with the number appended, so -15 yields
            // strings[71] followed by "-15".
            showFloatingText(changeValue > 0 ? strings[94] : strings[71].concat(String.valueOf(changeValue)), 4, entity.x - 10, entity.y - 30, 0, -1);
            return;
        case 4:
        case 5:
        case 6:
        case 23:
        case 24:
            if (entity.energy < hpValue) {
                entity.energy = hpValue;
            }
            // Execution continues into the next case group, so stats 4, 5, 6, 23 and 24 first
            // update energy and then also run the value-driven update and show a second text.
            showFloatingText(changeValue > 0 ? strings[130] : strings[49].concat(String.valueOf(changeValue)), 3, entity.x - 10, entity.y - 40, 0, -1);
            //$FALL-THROUGH$
        case 34:
        case 82:
        case 85:
            // value 1 applies the update to hp at an offset of 30 above the entity. Any other
            // value applies it to energy at an offset of 40 above.
            if (value == 1) {
                if (entity.hp < hpValue) {
                    entity.maxHp = hpValue;
                    entity.hp = hpValue;
                }
                showFloatingText(changeValue > 0 ? strings[57] : strings[170].concat(String.valueOf(changeValue)), 4, entity.x - 10, entity.y - 30, 0, -1);
                return;
            } else {
                if (entity.energy < hpValue) {
                    entity.energy = hpValue;
                }
                showFloatingText(changeValue > 0 ? strings[35] : strings[78].concat(String.valueOf(changeValue)), 3, entity.x - 10, entity.y - 40, 0, -1);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Linear scan that returns the first element whose level equals id, or null. Every element
     * must be a PartyMember for the cast to succeed.
     */
    private static PartyMember findById(Vector vector, short id) {
        int size = vector.size();
        for (int i = 0; i < size; ++i) {
            PartyMember member;
            if ((member = (PartyMember) vector.elementAt(i)).level == id) {
                return member;
            }
        }
        return null;
    }

    /**
     * Moves a member from the active list to the reserve list, skipping the add if the member is
     * already there. When no member matches and the inventory screen is showing tab 22, its list
     * scrolls back to 0.
     */
    public static void addToOffer(short targetId) {
        PartyMember member = findById(GameEntity.activeMembers, targetId);
        if (member != null) {
            GameEntity.activeMembers.removeElement(member);
            if (GameEntity.indexOf(GameEntity.reserveMembers, member) == -1) {
                GameEntity.reserveMembers.addElement(member);
            }
            return;
        }
        if (InventoryScreen.getInstance() == GameCanvas.currentScreen && InventoryScreen.itemIds[InventoryScreen.tabIndex] == 22) {
            InventoryScreen.getInstance().scrollTo(0);
        }
    }

    /**
     * The reverse of addToOffer: a matching reserve member moves back to the active list without
     * being duplicated. An unknown id does nothing.
     */
    public static void removeFromOffer(short id) {
        PartyMember member = findById(GameEntity.reserveMembers, id);
        if (member != null) {
            GameEntity.reserveMembers.removeElement(member);
            if (GameEntity.indexOf(GameEntity.activeMembers, member) == -1) {
                GameEntity.activeMembers.addElement(member);
            }
            return;
        }
    }

    /**
     * The given vector itself becomes the reserve list, so later changes made through the caller's
     * reference are seen here. sendPacket is then called with the single byte 22.
     */
    public static void setOffer(Vector vector) {
        GameEntity.reserveMembers = vector;
        sendPacket(0, true, new byte[]{22});
    }

    /**
     * Builds one PartyMember of kind 4 for each byte, storing the byte as its slot and setting its
     * dirty and inCamp flags. An empty array just clears the list before the request is sent.
     */
    public final void setOfferItems(byte[] data) {
        effects3.removeAllElements();
        int i = 0;
        int size = data.length;
        for (; i < size; ++i) {
            PartyMember member;
            (member = new PartyMember()).kind = 4;
            member.slot = data[i];
            member.dirty = true;
            member.inCamp = true;
            effects3.addElement(member);
        }
        byte[] buffer = new byte[2];
        buffer[1] = 19;
        sendPacket(1, true, buffer);
    }

    /**
     * Rebuilds the offer list from the entries in GameResources.entityList whose available flag is
     * set, keeping their order.
     */
    public final void refreshOffer() {
        effects3.removeAllElements();
        int i = 0;
        int size = GameResources.entityList.size();
        for (; i < size; ++i) {
            ItemDef2 entry;
            if ((entry = (ItemDef2) GameResources.entityList.elementAt(i)).available) {
                effects3.addElement(entry);
            }
        }
        byte[] buffer = new byte[2];
        buffer[1] = 10;
        sendPacket(1, true, buffer);
    }

    /**
     * The first element must exist and be a PartyMember, because its unitId chooses the item
     * category.
     */
    public final void setInventory(Vector data) {
        effects3 = data;
        ItemType type;
        // Because && binds tighter than ||, this holds for categories 3 to 7 or 14 to 18. For
        // example, category 5 loads mode 1 with a two-byte buffer, while category 10 loads mode 0
        // with ids 11 to 18 followed by a final 0 byte.
        if ((type = GameResources.findItemById((int)((PartyMember) data.elementAt(0)).unitId)).category > 2 && type.category < 8 || type.category >= 14 && type.category <= 18) {
            InventoryScreen screen;
            byte[] buffer = new byte[2];
            buffer[1] = 9;
            (screen = InventoryScreen.getInstance()).load(1, true, buffer);
        } else {
            byte[] buffer = new byte[9];
            buffer[0] = 11;
            buffer[1] = 12;
            buffer[2] = 13;
            buffer[3] = 14;
            buffer[4] = 15;
            buffer[5] = 16;
            buffer[6] = 17;
            buffer[7] = 18;
            (InventoryScreen.getInstance()).load(0, true, buffer);
        }
        InventoryScreen.getInstance().activate();
    }

    /**
     * Any current bubble is cleared first. A GameEntity with a targetId gets a bubble called with
     * 500, while other speakers get 50. Only an entity with targetId -1 also logs the text to chat
     * with its name.
     */
    public final void showSpeech(short id, String text) {
        ItemBase entity;
        if ((entity = findAnyEntity(id)) != null) {
            entity.bubble = null;
            if (entity instanceof GameEntity) {
				if (((GameEntity)entity).targetId != -1) {
                    showBubble(entity, text, 500);
				} else {
                    showBubble(entity, text, 50);
                    ChatScreen.getInstance().appendMessage(((GameEntity)entity).name + strings[148] + text, null);
				}
            } else {
                showBubble(entity, text, 50);
            }
        }
    }

    /**
     * Removes the member from the active list and credits one fifth of its item price using
     * integer division, so a price of 99 adds 19 coins.
     */
    public final void collectItem(short id) {
        PartyMember array;
        if ((array = findById(GameEntity.activeMembers, id)) != null) {
            GameEntity.activeMembers.removeElement(array);
            ItemType type = GameResources.findItemById((int)array.unitId);
			player.coins += type.price/5;
            GameCanvas.showNotice(strings[168], false);
        }
    }

    /**
     * Decrements the bag entry. Once its count reaches zero or below, the entry leaves
     * Player.events and one fifth of the item price is credited.
     */
    public final void claimReward(short id) {
        BagEntry category;
        if ((category = BagEntry.findById(id)) != null) {
            category.count--;
            if (category.count <= 0) {
                Player.events.removeElement(category);
                ItemDef2 def = GameResources.randomString(category.itemId);
				player.coins += def.price/5;
                GameCanvas.showAlert(strings[33]);
            }
        }
    }

    /**
     * A Summon is created and homed at the player's position in both paths. Only when the item
     * matches an active member is that member removed, and the alert appears only if the local
     * player is the owner.
     */
    public final void spawnObject(short ownerId, short itemId, Spawn spawn) {
        PartyMember member;
        if ((member = findById(GameEntity.activeMembers, itemId)) != null) {
            GameEntity.activeMembers.removeElement(member);
            Summon reason = (Summon) createEntity(spawn.kind, spawn.x, spawn.y, spawn.direction, spawn.level, (byte)0, (byte)-1);
            (reason).setHome(player.x, player.y, reason.x, reason.y);
            entities.addElement(reason);
            if (player.id == ownerId) {
                GameCanvas.showAlert(strings[26]);
            }
            return;
        }
        Summon reason = (Summon) createEntity(spawn.kind, spawn.x, spawn.y, spawn.direction, spawn.level, (byte)0, (byte)-1);
        (reason).setHome(player.x, player.y, reason.x, reason.y);
        entities.addElement(reason);
    }

    /**
     * Stores the gain on the entity and shows "+amount" followed by a suffix label, placed 30
     * above the entity.
     */
    public final void showExpGain(short id, short gain, int amount) {
        GameEntity entity;
        if ((entity = (GameEntity) findActor(id)) != null) {
            entity.gainAmount = gain;
            showFloatingText("+"+amount+strings[118], 2, entity.x, entity.y - 30, -1, -1);
        }
    }

    /**
     * Each stat is matched by name against entries of the string table, and names that match none
     * are ignored. hp sets both hp and maxHp, and attack and defense are cast to short.
     */
    public final void applyStats(short id, Stat[] stats) {
        GameEntity entity;
        if ((entity = (GameEntity) findActor(id)) != null) {
            for (int i = 0; i < stats.length; i++) {
                Stat components = stats[i];
                GameEntity obj = entity;
                if (components.name.equals(strings[170])) {
                    obj.maxHp = obj.hp = components.value;
                }
                if (components.name.equals(strings[78])) {
                    obj.energy = components.value;
                }
                if (components.name.equals(strings[110])) {
                    obj.attack = (short) components.value;
                }
                if (components.name.equals(strings[92])) {
                    obj.defense = (short) components.value;
                }
            }
        }
    }

    /**
     * Resets the entity's animation state, with timer 30 and frame 0. It copies hpValue into mp,
     * hp and maxHp, and energyValue into exp and energy.
     */
    public final void startFight(short id, byte value, int hpValue, int energyValue) {
        GameEntity entity;
        if ((entity = (GameEntity) findActor(id)) == null) {
            return;
        }
        entity.phase = value;
        entity.timer = 30;
        entity.frameIndex = 0;
        entity.mp = hpValue;
        entity.exp = energyValue;
        entity.hp = hpValue;
        entity.energy = energyValue;
        entity.maxHp = entity.hp;
        String[] array = strings;
        // The last two arguments of these four calls cover all four sign combinations of -1 and 1.
        showFloatingText(array[95], 3, entity.x, entity.y - 30, -1, 1);
        showFloatingText(array[86], 3, entity.x, entity.y - 30, 1, -1);
        showFloatingText(array[86], 3, entity.x, entity.y - 30, -1, -1);
        showFloatingText(array[86], 3, entity.x, entity.y - 30, 1, 1);
        if (entity != null) {
            Particles.spawnBurst(entity.x, entity.y - 30, 18);
        }
        // This is an identity check, so only the local player's own fight adds the chat line.
        // Value 2 also shows a banner for 20.
        if (entity == player) {
            String[] array2 = strings;
            addChatLine(new TextRow("", array2[25].concat(String.valueOf(value))));
            if (value == 2) {
                GameCanvas.showBanner(array2[51], 20);
            }
        }
    }

    /**
     * Removes the first object whose side and id both match. Returning right after removeElement
     * keeps the loop from using the size it read before the list shrank.
     */
    public final void removeObject(short id, byte kind) {
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            ItemBase entity;
            if ((entity = (ItemBase) entities.elementAt(i)).side == kind && entity.id == id) {
                entities.removeElement(entity);
                return;
            }
        }
    }

    /**
     * Sets the leader to id and makes the player follow itself. A pending trade id is acknowledged
     * with 0 once and then reset to -1.
     */
    public final void resetTarget(short id) {
        player.leaderId = id;
        player.followId = player.id;
        if (pendingTradeId != -1) {
            canvasView.sendAck(pendingTradeId, 0);
            pendingTradeId = -1;
        }
    }

    /**
     * Dispatches on the first byte: 0 is an incoming invitation, 1 a member joining, 2 an alert
     * naming someone, and 3 a list of members. Any read or send failure is printed and ends
     * handling.
     */
    public final void handleTradeRequest(Packet object) {
        try {
            byte type;
            if ((type = object.input.readByte()) == 0) {
                short playerId = object.input.readShort();
                short secondId = object.input.readShort();
                String name2 = object.input.readUTF();
                byte level1 = object.input.readByte();
                // This short is read only to move past it.
                object.input.readShort();
				Packet packet = new Packet((byte)49);
                // In the automatic path, the reply with 1 and secondId is sent first. The
                // remaining input is then consumed: one skipped byte, then member records of a
                // short, UTF, byte and skipped byte until the stream is empty.
                if (allowBatch && GameCanvas.settings.connected && !dirty) {
                    try {
                        packet.output.writeByte(1);
                        packet.output.writeShort(secondId);
                        canvasView.socket.send(packet);
                        packet.close();
                        object.input.readByte();
                        Player.addNodeIfAbsent(new PathNode(secondId, name2, level1));
                        player.followId = secondId;
                        player.leaderId = playerId;
                        while (object.input.available() > 0) {
                            short memberId = object.input.readShort();
                            String memberName = object.input.readUTF();
                            byte memberLevel = object.input.readByte();
                            object.input.readByte();
                            Player.addNodeIfAbsent(new PathNode(memberId, memberName, memberLevel));
                        }
                        addChatLine(new TextRow("", strings[37]));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Cleared even if sending or reading failed, because the catch above lets
                    // execution continue.
                    GameCanvas.pendingDialog = null;
                } else {
                    // The listeners receive the reply packet and the partly read input, so the
                    // rest of the stream is handled when the user answers.
                    GameCanvas.showConfirmDialog(new StringBuffer(String.valueOf(name2)).append(strings[8]).toString(), new TradeRequestListener(this, packet, secondId, name2, level1, object, playerId), new TradeCancelListener(this, packet, secondId));
                }
                return;
            } else if (type == 1) {
                short followId = object.input.readShort();
                String name3 = object.input.readUTF();
                byte level2 = object.input.readByte();
                // The follow target is reset to the player itself only when GameEntity.waitingList
                // is empty.
                if (GameEntity.waitingList.size() <= 0) {
                    player.followId = player.id;
                }
                object.input.readByte();
                Player.addNodeIfAbsent(new PathNode(followId, name3, level2));
                addChatLine(new TextRow("", new StringBuffer(String.valueOf(name3)).append(strings[121]).toString()));
            } else if (type == 2) {
                GameCanvas.showAlert(new StringBuffer(String.valueOf(object.input.readUTF())).append(strings[66]).toString());
            } else if (type == 3) {
                while (object.input.available() > 0) {
                    short id2 = object.input.readShort();
                    String name4 = object.input.readUTF();
                    byte level3 = object.input.readByte();
                    object.input.readByte();
                    PathNode obj = new PathNode(id2, name4, level3);
                    addChatLine(new TextRow("", new StringBuffer(String.valueOf(obj.name)).append(strings[36]).toString()));
                    Player.addNodeIfAbsent(obj);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Types 0 and 2 carry an id and differ only in which message is shown. Type 1 clears the whole
     * party. Exceptions are swallowed without output.
     */
    public final void handleLeave(Packet object) {
        try {
            byte type;
            if ((type = object.input.readByte()) == 0 || type == 2) {
                short playerId2;
                // When the id is the local player, leader, follow and the waiting list are all
                // cleared.
                if ((playerId2 = object.input.readShort()) == player.id) {
                    player.leaderId = -1;
                    player.followId = -1;
                    GameEntity.waitingList.removeAllElements();
                    if (type == 0) {
                        addChatLine(new TextRow("", strings[14]));
                    } else {
                        addChatLine(new TextRow("", strings[64]));
                    }
                } else {
                    String name;
                    // An empty name from removeNodeById means no node matched, so no message is
                    // shown for it.
                    if (!(name = Player.removeNodeById(playerId2)).equals("")) {
                        if (type == 0) {
                            addChatLine(new TextRow("", new StringBuffer(String.valueOf(name)).append(strings[1]).toString()));
                        } else {
                            addChatLine(new TextRow("", new StringBuffer(String.valueOf(name)).append(strings[21]).toString()));
                        }
                    }
                    // If the waiting list is empty afterwards, the party is treated as dissolved
                    // and the player's links are reset.
                    if (GameEntity.waitingList.size() <= 0) {
                        GameEntity.waitingList.removeAllElements();
                        player.leaderId = -1;
                        player.followId = -1;
                        addChatLine(new TextRow("", strings[177]));
                    }
                }
            } else if (type == 1) {
                player.leaderId = -1;
                player.followId = -1;
                GameEntity.waitingList.removeAllElements();
                addChatLine(new TextRow("", strings[22]));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Every type starts with a type byte and an id. Type 2 is a full item snapshot. Types 1 and 0
     * also read a kind byte and a duration short, then add or remove a single item.
     */
    public final void handleItemUpdate(Packet object) {
        try {
            byte type = object.input.readByte();
            short id = object.input.readShort();
            if (type == 2) {
                for (int i = 0; i < entities.size(); i++) {
                    ItemBase entity;
                    if ((entity = (ItemBase) entities.elementAt(i)).side == 0 && entity.id == id) {
                        // The snapshot's layout follows the entity's arrays: itemKinds.length
                        // bytes of kinds, then one short count per slot, then the levels bytes.
                        // applyItems runs before the levels are read.
                        object.input.read(((GameEntity) entity).itemKinds, 0, ((GameEntity) entity).itemKinds.length);
                        for (int j = 0; j < ((GameEntity) entity).itemKinds.length; j++) {
                            ((GameEntity) entity).itemCounts[j] = object.input.readShort();
                        }
                        ((GameEntity) entity).applyItems(((GameEntity) entity).itemKinds, ((GameEntity) entity).itemCounts);
                        object.input.read(((GameEntity) entity).itemLevels, 0, ((GameEntity) entity).itemLevels.length);
                        return;
                    }
                }
                return;
            }
            byte kind = object.input.readByte();
            short duration = object.input.readShort();
            if (type == 1) {
                byte number = object.input.readByte();
                // slot index of this kind in the slot table
                int slot = 0;
                int length = GameEntity.slotTypes.length;
                // When kind is not in slotTypes, slot ends equal to slotTypes.length.
                for (; slot < length && GameEntity.slotTypes[slot] != kind; ++slot) {
                }
                if (id == player.id) {
                    // An item the player already has is ignored. Otherwise an Effect with the
                    // given duration is added, its start time is recorded, and the auto-attack
                    // flag is set.
                    if (!player.hasItem(kind)) {
                        Effect effect2;
                        (effect2 = new Effect(player.x, player.y, kind)).setDuration(duration);
                        lastActionTime = effect2.startTime;
                        autoAttackFlag = true;
                        player.itemLevels[slot] = (byte)number;
                        player.itemKinds[slot] = (byte)kind;
                        player.effects.addElement(effect2);
                    }
                    return;
                }
                int size2 = entities.size();
                for (int i3 = 0; i3 < size2; i3++) {
                    ItemBase entity2;
                    if ((entity2 = (ItemBase) entities.elementAt(i3)).side == 0 && entity2.id == id) {
                        if (!((GameEntity) entity2).hasItem(kind)) {
                            Effect effect3;
                            (effect3 = new Effect(entity2.x, entity2.y, kind)).setDuration(duration);
                            ((GameEntity) entity2).itemLevels[slot] = (byte)number;
                            ((GameEntity) entity2).itemKinds[slot] = (byte)kind;
                            ((GameEntity) entity2).effects.addElement(effect3);
                        }
                        return;
                    }
                }
                return;
            }
            // Type 0 removes the kind only from a matching side 0 entity in entities. The local
            // player is not checked in this branch.
            if (type == 0) {
                int size3 = entities.size();
                for (int i4 = 0; i4 < size3; i4++) {
                    ItemBase entity3;
                    if ((entity3 = (ItemBase) entities.elementAt(i4)).side == 0 && entity3.id == id) {
                        ((GameEntity) entity3).removeItem(kind);
                        return;
                    }
                }
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void showMessage(String text) {
        addChatLine(new TextRow("", text));
    }

    public static void refreshScreen() {
        GameCanvas.reset();
    }

    /**
     * Reads the id (short), mp (int), exp (int), rank (short) and hp (int) in that order. hp sets
     * both hp and maxHp, and a downed target (status 3) with hp above 0 returns to status 0 with a
     * chat message. Failures are ignored.
     */
    public final void handlePlayerStats(Packet object) {
        try {
            short id = object.input.readShort();
            int mp = object.input.readInt();
            int exp = object.input.readInt();
            short rank = object.input.readShort();
            int hp = object.input.readInt();
            if (id == player.id) {
                player.mp = mp;
                player.exp = exp;
                player.rank = rank;
                player.hp = hp;
                player.maxHp = hp;
                if (player.status == 3 && player.hp > 0) {
                    player.status = 0;
                    addChatLine(new TextRow("", strings[162]));
                }
                return;
            } else {
                int size = entities.size();
                int i = 0;
                while (i < size) {
                    ItemBase entity;
                    if ((entity = (ItemBase) entities.elementAt(i)).side == 0 && entity.id == id) {
                        ((GameEntity) entity).hp = hp;
                        ((GameEntity) entity).maxHp = hp;
                        ((GameEntity) entity).mp = mp;
                        ((GameEntity) entity).exp = exp;
                        ((GameEntity) entity).rank = rank;
                        if (((GameEntity) entity).status == 3 && ((GameEntity) entity).hp > 0) {
                            ((GameEntity) entity).status = 0;
                            addChatLine(new TextRow("", new StringBuffer(String.valueOf(((GameEntity) entity).name)).append(strings[89]).toString()));
                        }
                        return;
                    }
                    ++i;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Only state 1 makes the target active. Any other value deactivates it.
     */
    public final void setDirection(int id, int state, short direction) {
        if (player.id == id) {
            player.active = state == 1;
            player.direction = direction;
            return;
        }
        int i = 0;
        int size = entities.size();
        while (i < size) {
            ItemBase entity;
            if ((entity = (ItemBase) entities.elementAt(i)).side == 0 && entity.id == id) {
                ((GameEntity) entity).active = state == 1;
                entity.direction = direction;
                return;
            }
            ++i;
        }
    }

    /**
     * Shows a confirm dialog naming the actor, with open and close listeners that both carry the
     * id. An unknown id does nothing.
     */
    public final void openPlayerMenu(short id) {
        GameEntity str;
        if ((str = (GameEntity) findActor(id)) != null) {
            GameCanvas.showConfirmDialog(new StringBuffer(String.valueOf(str.name)).append(strings[81]).toString(), new OpenListener(this, id), new CloseListener(this, id));
        }
    }

    /**
     * The default message is used for the local player or an unknown id. After clearState, the
     * inventory opens on category 8 with fixed layout numbers.
     */
    public final void reportPlayer(short id) {
        GameEntity ref = (GameEntity) findActor(id);
        String s = strings[77];
        if (id != player.id && ref != null) {
            s = new StringBuffer(String.valueOf(ref.name)).append(strings[98]).toString();
        }
        addChatLine(new TextRow("", s));
        clearState();
        InventoryScreen.getInstance().load(0, true, new byte[]{8});
        InventoryScreen.getInstance().setLayout(108, 90, 6, 6, 18, 18);
        InventoryScreen.getInstance().activate();
    }

    /**
     * An unknown id produces the message with an empty name in front.
     */
    public final void showLeaveMessage(short id) {
        GameEntity entity = (GameEntity) findActor(id);
        String s = "";
        if (entity != null) {
            s = entity.name;
        }
        addChatLine(new TextRow("", new StringBuffer(String.valueOf(s)).append(strings[99]).toString()));
        clearState();
    }

    /**
     * Type 0 reads a unit record, type 1 an item stack, and type 2 an item key to remove. The
     * local player's changes go to player.pending and other ids to player.history.
     */
    public final void handleObjectUpdate(short id, Packet object, byte type) {
        try {
            if (type == 0) {
                PartyMember reason = new PartyMember();
                // The first byte sets both formation and equipIndex, and rank copies level. A
                // negative buff count byte skips the buff loop.
                reason.formation = reason.equipIndex = object.input.readByte();
                reason.level = object.input.readShort();
                reason.rank = reason.level;
                reason.unitId = object.input.readShort();
                reason.bonusLevel = object.input.readByte();
                reason.cost = object.input.readByte();
                reason.hp = object.input.readShort();
                reason.mp = object.input.readShort();
                byte size = object.input.readByte();
                for (byte jobId = 0; jobId < size; ++jobId) {
                    Attribute classId = new Attribute((short) object.input.readUnsignedByte(), object.input.readShort());
                    reason.buffs.addElement(classId);
                }
                reason.groupId = object.input.readByte();
                reason.weaponType = object.input.readByte();
                reason.tier = object.input.readByte();
                reason.grade = object.input.readByte();
                reason.dirty = true;
                // Acts as a toggle: a record already in the list is removed and a new one is
                // added. For other ids this happens only when findActor knows the id.
                if (id == player.id) {
                    int index = GameEntity.indexOf(player.pending, reason);
                    if (index == -1) {
                        player.pending.addElement(reason);
                    } else {
                        player.pending.removeElementAt(index);
                    }
                } else if ((GameEntity) findActor(id) != null) {
                    int index;
                    if ((index = GameEntity.indexOf(player.history, reason)) == -1) {
                        player.history.addElement(reason);
                    } else {
                        player.history.removeElementAt(index);
                    }
                }
                return;
            } else if (type == 1) {
                ItemDef entry = new ItemDef();
                entry.defIndex = object.input.readByte();
                // The key is copied from Player.itemDefs at the received index, so an index
                // outside that table throws and is printed by the catch.
                entry.key = Player.itemDefs[entry.defIndex].key;
                entry.count = object.input.readShort();
                if (id == player.id) {
                    // For the local player the stock changes as well: the count is added here, and
                    // type 2 resets it to 0.
                    Player.itemDefs[entry.defIndex].stock += entry.count;
                    addOrStack(player.pending, entry);
                } else {
                    addOrStack(player.history, entry);
                }
                return;
            } else if (type == 2) {
                byte key = object.input.readByte();
                if (id == player.id) {
                    Player.itemDefs[key].stock = 0;
                    removeMatchingEntry(player.pending, (int) key);
                } else {
                    removeMatchingEntry(player.history, (int) key);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Matches on the key of Player.itemDefs[entry.defIndex] and skips any element that is not an
     * ItemDef. With key K already held at count 3, an entry of count 2 makes it 5. With no match,
     * the entry itself is appended.
     */
    private static void addOrStack(Vector vector, ItemDef entry) {
        int i = 0;
        int size = vector.size();
        while (i < size) {
            ItemDef itemDef;
            if (vector.elementAt(i) instanceof ItemDef && (itemDef = (ItemDef) vector.elementAt(i)).key == Player.itemDefs[entry.defIndex].key) {
                itemDef.count += entry.count;
                return;
            }
            ++i;
        }
        vector.addElement(entry);
    }
}
