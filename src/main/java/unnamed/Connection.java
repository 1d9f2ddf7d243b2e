/*
 * Builds and sends the client's requests. Each public method makes a packet of its type with
 * createPacket, writes its fields in a fixed order, and hands it to send, which passes it to the
 * transport in sender and then releases it. One-field payloads go through sendByte and sendShort.
 * Types -57 and -70 each carry several requests, which a leading sub byte tells apart. Some
 * actions build packets 53 and 55 themselves through createPacket and sender and release them on
 * their own.
 */
package unnamed;

import java.io.IOException;

/**
 * The client's side of the game protocol: makes packets and sends the requests the screens ask
 * for through the transport.
 */
public final class Connection {
    /**
     * Created on the first getInstance call and never cleared by this class, so every caller
     * shares the same instance and sender.
     */
    private static Connection instance;
    /**
     * The transport that all requests pass through. send calls it without a null check, so a
     * request made before it is assigned throws a NullPointerException.
     */
    public Screen2 sender;

    public static Connection getInstance() {
        // Lazy creation without locking: the first call builds the instance and every later call
        // returns it.
        return instance == null ? (instance = new Connection()) : instance;
    }

    public static DataReader createPacket(byte type) {
        // Each call returns a new buffer tagged with the type; whoever takes it has to release it
        // after sending, as send does.
        return new DataReader(type);
    }

    /** Sends a request through the transport and lets its buffer go. */
    private void send(DataReader p) {
        // The buffer is released only after the transport call returns, so the payload is still
        // there while it is sent; if send throws, release is skipped.
        this.sender.send(p);
        p.release();
    }

    /** Sends a request whose payload is one byte. */
    private void sendByte(byte type, int value) {
        DataReader p = createPacket(type);
        try {
            // An IOException from the write is caught here, and the packet is still sent with
            // whatever was written into it.
            p.out.writeByte(value);
        } catch (IOException e) {
        }
        send(p);
    }

    /** Sends a request whose payload is one short. */
    private void sendShort(byte type, int value) {
        DataReader p = createPacket(type);
        try {
            // The int goes into a two-byte field, so only values from -32768 to 32767 arrive as
            // they were given.
            p.out.writeShort(value);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 11: log in. */
    public final void login(String name, String password, byte server) {
        // The fields are name, then password, then the server byte; register writes the same three
        // fields under type -79.
        DataReader p = createPacket((byte) 11);
        try {
            p.out.writeUTF(name);
            p.out.writeUTF(password);
            p.out.writeByte(server);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -50: an item looked at for the first time (i16 item key, i16 id of the player who has it). */
    public final void markRead(int key, int playerId) {
        // The key comes first and the player id second; both travel as two-byte fields.
        DataReader p = createPacket((byte) -50);
        try {
            p.out.writeShort(key);
            p.out.writeShort(playerId);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -51: auction search by filters (i8 category, i32 level, i8 option, i8 sort, i8 count). */
    public final void auctionSearch(int category, int level, int option, int sort, int count) {
        // The five fields keep a fixed order: level is the only four-byte field, and the other
        // four filters are single bytes.
        DataReader p = createPacket((byte) -51);
        try {
            p.out.writeByte(category);
            p.out.writeInt(level);
            p.out.writeByte(option);
            p.out.writeByte(sort);
            p.out.writeByte(count);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -52: auction search by name (UTF name). */
    public final void auctionSearchName(String name) {
        // Only the name is sent, with none of auctionSearch's category, level or sort fields.
        DataReader p = createPacket((byte) -52);
        try {
            p.out.writeUTF(name);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -53: one page of an auction list (i8 list, i16 page). */
    public final void auctionPage(int list, int page) {
        // The list byte comes first, then the two-byte page, so the payload is always three bytes.
        DataReader p = createPacket((byte) -53);
        try {
            p.out.writeByte(list);
            p.out.writeShort(page);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -54: bid on an auction listing (i16 listing key, i32 amount). */
    public final void auctionBid(int key, int amount) {
        // BidConfirmAction calls this with its owner's entry level as the key; the amount takes
        // four bytes, so amounts up to 2147483647 fit.
        DataReader p = createPacket((byte) -54);
        try {
            p.out.writeShort(key);
            p.out.writeInt(amount);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -55: buy an auction listing out (i16 listing key). */
    public final void auctionBuyout(int key) {
        // Goes through sendShort, so the key is the whole payload; BuyoutAction passes its owner's
        // item level.
        sendShort((byte) -55, key);
    }

    /** -56: put an own item up for auction (i16 item key, i32 lowest bid, 0 for buy-out only, i32 price). */
    public final void auctionSell(int key, int bid, int price) {
        // The key comes first, then the two four-byte amounts. A bid of 0 still writes its field,
        // so the payload is always ten bytes.
        DataReader p = createPacket((byte) -56);
        try {
            p.out.writeShort(key);
            p.out.writeInt(bid);
            p.out.writeInt(price);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -57 sub 0: collect the gold earned by auction sales (i8 0). */
    public final void auctionCollect() {
        // Sent by BalanceMenuAction; the single 0 byte is the sub type that sets this request
        // apart from the other -57 requests.
        sendByte((byte) -57, 0);
    }

    /** -57 sub 1: collect a won or returned auction item (i8 1, i16 entry key). */
    public final void auctionClaim(int key) {
        // Sub byte 1 comes before the key; because type -57 is shared with auctionCollect and
        // auctionWithdraw, the sub byte has to come first.
        DataReader p = createPacket((byte) -57);
        try {
            p.out.writeByte(1);
            p.out.writeShort(key);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -57 sub 2: withdraw an own auction listing (i8 2, i16 listing key). */
    public final void auctionWithdraw(int key) {
        // Laid out like auctionClaim except for the sub byte, which is 2 here.
        DataReader p = createPacket((byte) -57);
        try {
            p.out.writeByte(2);
            p.out.writeShort(key);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 40: one page of the team lists of the main menu (i8 page, i8 offset). */
    public final void navigateTo(int page, int offset) {
        DataReader p = createPacket((byte) 40);
        try {
            p.out.writeByte(page);
            p.out.writeByte(offset);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 41: the list of teams, asked when the player has none (empty). */
    public final void reload() {
        // An empty request in which the type alone says what is wanted, so the new buffer goes
        // straight to send.
        send(createPacket((byte) 41));
    }

    /** 42: the members of the player's team (i8 page). */
    public final void openPanel(int page) {
        // Goes through sendByte, so the page byte is the whole payload.
        sendByte((byte) 42, page);
    }

    /** 43: the data of a team (i16 team id, i8 part). */
    public final void openDetail(int teamId, byte part) {
        // The part is already a byte, so it goes out unchanged after the two-byte team id.
        DataReader p = createPacket((byte) 43);
        try {
            p.out.writeShort(teamId);
            p.out.writeByte(part);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 44: the information page of a team (i16 team id). */
    public final void openItem(int teamId) {
        // Uses the same team id field as openDetail but without the part byte after it.
        sendShort((byte) 44, teamId);
    }

    /** 45: a team request with a text (UTF text, empty when none; i8 kind; i32 value). */
    public final void navigate(String text, byte kind, int value) {
        DataReader p = createPacket((byte) 45);
        try {
            // A null text is replaced by an empty string before writing, so writeUTF never
            // receives null here.
            p.out.writeUTF(text == null ? "" : text);
            p.out.writeByte(kind);
            p.out.writeInt(value);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 46: a mode switch of the main menu (i8 mode). */
    public final void setMode(int mode) {
        sendByte((byte) 46, mode);
    }

    /** 47: leaves the current list page of the main menu (empty). */
    public final void back() {
        // Empty, like reload and ranking; only the type is sent.
        send(createPacket((byte) 47));
    }

    /** 16: the ranking of the players, answered with a shown player list (empty). */
    public final void ranking() {
        send(createPacket((byte) 16));
    }

    /** 50: a cell picked in a range grid (i16 entry id, i8 row, i8 column). */
    public final void sendRange(int entryId, int row, int column) {
        // The entry id comes first, then the row and the column as single bytes, with the row
        // written before the column.
        DataReader p = createPacket((byte) 50);
        try {
            p.out.writeShort(entryId);
            p.out.writeByte(row);
            p.out.writeByte(column);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 52: the helper-tools mode was set or cleared; asks for the fresh state (empty). */
    public final void sendUpdate() {
        send(createPacket((byte) 52));
    }

    /** 56: an entry of the list screen's options menu (i8 list mode, i8 option, i16 selected row). */
    public final void listOption(int mode, int option, int row) {
        // The selected row is the only two-byte field; the mode and option bytes come before it.
        DataReader p = createPacket((byte) 56);
        try {
            p.out.writeByte(mode);
            p.out.writeByte(option);
            p.out.writeShort(row);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 1: advance a quest (i8 step, i16 quest id, i8 variant); QuestTask. */
    public final void sendProgress(int step, short questId, byte variant) {
        // ChoiceYesHandler sends step 1 with the quest's id and variant after marking the quest as
        // taken; questId and variant already match their field widths.
        DataReader p = createPacket((byte) 1);
        try {
            p.out.writeByte(step);
            p.out.writeShort(questId);
            p.out.writeByte(variant);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 2: ask for an actor's look when its part ids are incomplete (i16 actor id); ActorSprite. */
    public final void requestInfo(short actorId) {
        // Goes through sendShort, and the actor id is already a short.
        sendShort((byte) 2, actorId);
    }

    /** 3: the own actor's cast bar has run out (empty); ActorSprite. */
    public final void finishCast() {
        send(createPacket((byte) 3));
    }

    /** -60: remove an entry of a list (i16 key, i8 kind: 0 a listed entry, 1 an own stack). */
    public final void requestRemove(int key, byte kind) {
        // The key comes first, then the kind, which is already a byte and is written as given.
        DataReader p = createPacket((byte) -60);
        try {
            p.out.writeShort(key);
            p.out.writeByte(kind);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -61: quantity typed for a grid slot (i8 slot, i32 amount). */
    public final void submitQuantity(int slot, int amount) {
        // BuyQuantityAction passes the grid cursor as the slot, along with an amount it has
        // already checked against the player's free points.
        DataReader p = createPacket((byte) -61);
        try {
            p.out.writeByte(slot);
            p.out.writeInt(amount);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -62: pay for the previewed item with gold (i8 amount). */
    public final void sendPurchase(int amount) {
        // sendPurchase and sendSpecialPurchase differ only in their type, -62 or -63; both send a
        // single byte.
        sendByte((byte) -62, amount);
    }

    /** -63: pay for the previewed item on the special tab (i8 amount). */
    public final void sendSpecialPurchase(int amount) {
        sendByte((byte) -63, amount);
    }

    /** -64: the stacks picked into a slot list (i8 kind, i8 n, n x i16 stack key). */
    public final void sendItems(int kind, java.util.Vector stacks) {
        // The count byte is written before the keys and comes from the vector's size; every
        // element is cast to ItemStack and only its id is sent.
        DataReader p = createPacket((byte) -64);
        try {
            p.out.writeByte(kind);
            p.out.writeByte(stacks.size());
            for (int i = 0; i < stacks.size(); i++) {
                p.out.writeShort(((ItemStack) stacks.elementAt(i)).id);
            }
        } catch (IOException e) {
        }
        send(p);
    }

    /** -65: preview an equipment item on the player (i8 mode, i8 category, i16 variant, i8 flag). */
    public final void sendPreview(int mode, int category, int variant, byte flag) {
        // The flag is already a byte; the variant is the only two-byte field and sits between the
        // category and the flag.
        DataReader p = createPacket((byte) -65);
        try {
            p.out.writeByte(mode);
            p.out.writeByte(category);
            p.out.writeShort(variant);
            p.out.writeByte(flag);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -66: select or unselect an own item for a grid action (i16 item key). */
    public final void sendItemToggle(int key) {
        // Goes through sendShort with the key as the whole payload.
        sendShort((byte) -66, key);
    }

    /** -67: move a stack into (0) or out of (1) a slot list (i16 stack key, i8 direction). */
    public final void sendStackChange(int key, byte direction) {
        DataReader p = createPacket((byte) -67);
        try {
            p.out.writeShort(key);
            p.out.writeByte(direction);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -68: act on an own item (i16 item key, i8 action: 0 out of the bag, 1 into the bag, 2 use). */
    public final void itemAction(int key, byte action) {
        // Three action codes share this one packet type; only the byte after the key changes.
        DataReader p = createPacket((byte) -68);
        try {
            p.out.writeShort(key);
            p.out.writeByte(action);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -70: sub 0: pick an entry of the grid screen's entry list (i8 0, i16 index). */
    public final void pickEntry(int index) {
        // Type -70 carries three requests, told apart by the first byte: pickEntry writes 0,
        // confirmTitle 1 and requestPage 2.
        DataReader p = createPacket((byte) -70);
        try {
            p.out.writeByte(0);
            p.out.writeShort(index);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -70: sub 1: confirm the grid screen's title question (i8 1). */
    public final void confirmTitle() {
        // ConnectListener calls this; the payload is the sub byte 1 alone, sent through sendByte.
        sendByte((byte) -70, 1);
    }

    /** -70: sub 2: one page of a numbered list (i8 2, i8 list, i16 page). */
    public final void requestPage(int list, int page) {
        // After sub byte 2 come the list byte and then the two-byte page, in that order.
        DataReader p = createPacket((byte) -70);
        try {
            p.out.writeByte(2);
            p.out.writeByte(list);
            p.out.writeShort(page);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -100: an option of the player menu of the item panel on a player (i16 player id, i8 option). */
    public final void sendPlayerAction(int playerId, byte option) {
        DataReader p = createPacket((byte) -100);
        try {
            p.out.writeShort(playerId);
            p.out.writeByte(option);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -99: raise (or learn) a skill by one rank (i8 skill index). */
    public final void sendUnlock(int skill) {
        // One call raises a skill by one rank, so several ranks need several packets.
        sendByte((byte) -99, skill);
    }

    /** -98: cast a skill on an entity (i16 target id, i8 skill). */
    public final void castSkill(int targetId, byte skill) {
        // Laid out the same way as the attack requests, target id first and then the skill byte,
        // under its own type.
        DataReader p = createPacket((byte) -98);
        try {
            p.out.writeShort(targetId);
            p.out.writeByte(skill);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -97: fuse the slotted units with items (i8 n, n x i16 unit id, 6 x i8 item count per level). */
    public final void sendDeck(java.util.Vector units, byte[] counts) {
        // The unit count comes first, and each unit is written as its level field. The counts
        // array then follows with no length of its own.
        DataReader p = createPacket((byte) -97);
        try {
            p.out.writeByte(units.size());
            for (int i = 0; i < units.size(); i++) {
                p.out.writeShort(((Unit) units.elementAt(i)).level);
            }
            // All of counts is written, whatever its length; with 2 units and the usual 6 counts
            // the payload is 1 + 4 + 6 = 11 bytes.
            p.out.write(counts, 0, counts.length);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -96: use a stacked bag item (i16 item type, i8 list: 0 quest items, 1 gems, 2 materials). */
    public final void useStackItem(int typeId, byte list) {
        DataReader p = createPacket((byte) -96);
        try {
            p.out.writeShort(typeId);
            p.out.writeByte(list);
        } catch (IOException e) {
        }
        send(p);
    }

    /**
     * -95: a command on a piece of equipment of the bag (i16 unit id, i8 command: 0 use, 1 upgrade,
     * 2 enhance, 3 sockets, 4 bind, 5 claim, 6 own-piece action, 7 lock, 8 unlock, 9 discard, 10 sell).
     */
    public final void unitCommand(int unitId, byte command) {
        // One packet type covers all eleven commands; only the command byte after the unit id
        // changes.
        DataReader p = createPacket((byte) -95);
        try {
            p.out.writeShort(unitId);
            p.out.writeByte(command);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -94: call out a pet (i16 pet id). */
    public final void usePet(int petId) {
        sendShort((byte) -94, petId);
    }

    /** -93: throw away the consumables of one type (i8 type). */
    public final void dropConsumable(byte type) {
        sendByte((byte) -93, type);
    }

    /** -92: mount the pet or get off (bool mounted). */
    public final void setMounted(boolean mounted) {
        DataReader p = createPacket((byte) -92);
        try {
            p.out.writeBoolean(mounted);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -91: sort the bag (empty). */
    public final void sortInventory() {
        send(createPacket((byte) -91));
    }

    /** -90: offer or take back an entry in the exchange (i8 kind: 0 unit, 1 consumable, 2 own consumable stack; i16 id). */
    public final void toggleTradeItem(byte kind, int id) {
        // The kind byte comes before the id here, the reverse of the order used by itemAction and
        // unitCommand.
        DataReader p = createPacket((byte) -90);
        try {
            p.out.writeByte(kind);
            p.out.writeShort(id);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -89: confirm the open tab of the item panel (i8 tab type). */
    public final void confirmPanel(byte type) {
        // The tab type is already a byte and goes out unchanged through sendByte.
        sendByte((byte) -89, type);
    }

    /** -88: the unit picked in the type-127 list (i16 unit id). */
    public final void selectUnit(int unitId) {
        sendShort((byte) -88, unitId);
    }

    /** -87: answer an entry of the pending list (i8 index). */
    public final void answerPending(byte index) {
        sendByte((byte) -87, index);
    }

    /** -86: an entry of the character menu of the equipment tab (i16 character id, i8 entry 0..3). */
    public final void profileAction(int profileId, byte entry) {
        DataReader p = createPacket((byte) -86);
        try {
            p.out.writeShort(profileId);
            p.out.writeByte(entry);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -85: craft from the items in the craft slots (i8 n, n x (i16 item type, i8 amount)). */
    public final void sendCraft(java.util.Vector refs) {
        // Each ref becomes three bytes, two for the item id and one for the amount, so two refs
        // give 1 + 3 + 3 = 7 bytes.
        DataReader p = createPacket((byte) -85);
        try {
            p.out.writeByte(refs.size());
            for (int i = 0; i < refs.size(); i++) {
                BuildingRef ref = (BuildingRef) refs.elementAt(i);
                p.out.writeShort(ref.itemId);
                p.out.writeByte(ref.amount);
            }
        } catch (IOException e) {
        }
        send(p);
    }

    /** -84: the recipe counts (i8 rows, rows x 6 x i8 count per item of the row). */
    public final void sendRecipe(byte[][] grid) {
        // Row lengths are not written; each row's bytes follow the row count in order, so a 2-row
        // grid of six-byte rows gives 1 + 12 = 13 bytes.
        DataReader p = createPacket((byte) -84);
        try {
            p.out.writeByte(grid.length);
            for (int i = 0; i < grid.length; i++) {
                p.out.write(grid[i], 0, grid[i].length);
            }
        } catch (IOException e) {
        }
        send(p);
    }

    /** -83: the item chosen on a catalogue page (i16 item code). */
    public final void requestCatalogItem(int code) {
        sendShort((byte) -83, code);
    }

    /**
     * -101: what was bought into the item panel's queue (i8 n, n x (i8 0, i16 unit key) or (i8 1, i16 item id,
     * i16 count)).
     */
    public final void sendQueue(java.util.Vector queue) {
        // Each entry starts with a tag byte. A Unit writes tag 0 and its level; any other element
        // is cast to ItemInfo and writes tag 1, its id and its count.
        DataReader p = createPacket((byte) -101);
        try {
            p.out.writeByte(queue.size());
            for (int i = 0; i < queue.size(); i++) {
                if (queue.elementAt(i) instanceof Unit) {
                    p.out.writeByte(0);
                    p.out.writeShort(((Unit) queue.elementAt(i)).level);
                } else {
                    p.out.writeByte(1);
                    p.out.writeShort(((ItemInfo) queue.elementAt(i)).id);
                    // A queue of two units and one item gives 1 + 3 + 3 + 5 = 12 bytes.
                    p.out.writeShort(((ItemInfo) queue.elementAt(i)).count);
                }
            }
        } catch (IOException e) {
        }
        send(p);
    }

    /** -58: leave the player's team (empty). */
    public final void leaveTeam() {
        // ConfirmAction sends this after showing the world; the packet is empty.
        send(createPacket((byte) -58));
    }

    /** 58: a request on an item of the item panel (ShopScreen): i8 item index, i8 kind (0 its text, 1 take it, 2 the panel's help). */
    public final void panelRequest(int index, int kind) {
        DataReader p = createPacket((byte) 58);
        try {
            p.out.writeByte(index);
            p.out.writeByte(kind);
        } catch (IOException e) {
        }
        send(p);
    }

    /**
     * -80: the slot window's choice (i8 window mode, i16 unit id or -1, then for the three item
     * slots: i16 item type or -1, bool from the second item list).
     */
    public final void submitSlots(int mode, int unitId, int first, boolean firstSecondList, int second, boolean secondSecondList, int third, boolean thirdSecondList) {
        // Eight fields in a fixed order: the mode, the unit id, then a two-byte id and a boolean
        // for each of the three item slots in turn.
        DataReader p = createPacket((byte) -80);
        try {
            p.out.writeByte(mode);
            p.out.writeShort(unitId);
            p.out.writeShort(first);
            p.out.writeBoolean(firstSecondList);
            p.out.writeShort(second);
            p.out.writeBoolean(secondSecondList);
            p.out.writeShort(third);
            p.out.writeBoolean(thirdSecondList);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 4: where the own character stands now (i16 x, i16 y); the timed report of MapUnit and the world. */
    public final void sendPosition(short x, short y) {
        // Both coordinates are already shorts and are written x before y.
        DataReader p = createPacket((byte) 4);
        try {
            p.out.writeShort(x);
            p.out.writeShort(y);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 5: go to another map (i16 map, i16 x, i16 y); the world, and OrbitEffect while it waits. */
    public final void changeMap(int map, int x, int y) {
        // The map, x and y each take two bytes; unlike sendPosition, they are passed in as ints.
        DataReader p = createPacket((byte) 5);
        try {
            p.out.writeShort(map);
            p.out.writeShort(x);
            p.out.writeShort(y);
        } catch (IOException e) {
        }
        send(p);
    }

    /** -79: register a new account (UTF name, UTF password, i8 server), as login does. */
    public final void register(String name, String password, byte server) {
        // Uses the same three fields in the same order as login; only the type differs.
        DataReader p = createPacket((byte) -79);
        try {
            p.out.writeUTF(name);
            p.out.writeUTF(password);
            p.out.writeByte(server);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 10: asks for a side panel's images (GameResources loads them lazily). */
    public final void requestPanel(int list, int category, int id) {
        DataReader p = createPacket((byte) 10);
        try {
            // All three values are four-byte ints, so the payload is always 12 bytes, unlike the
            // one- and two-byte ids used elsewhere.
            p.out.writeInt(list);
            p.out.writeInt(category);
            p.out.writeInt(id);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 12: enters the world with the character in a slot of the list. */
    public final void selectCharacter(byte slot) {
        // The slot byte alone is the payload, sent through sendByte.
        sendByte((byte) 12, slot);
    }

    /** 13: deletes the character in a slot, or brings a deleted one back. */
    public final void toggleCharacter(byte slot) {
        // Same payload as selectCharacter, a single slot byte under its own type.
        sendByte((byte) 13, slot);
    }

    /** 15: the look the creation screen's preview shows, so the server can show the same. */
    public final void sendLook(int mode, int itemId, int frame, int color) {
        // The mode and frame take one byte each, the item id two and the colour four, so the
        // payload is 8 bytes and a colour such as 0xFF8800 fits whole.
        DataReader p = createPacket((byte) 15);
        try {
            p.out.writeByte(mode);
            p.out.writeShort(itemId);
            p.out.writeByte(frame);
            p.out.writeInt(color);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 100: the world screen is up and its first frames ran (empty). */
    public final void worldReady() {
        // worldReady, requestRevive and returnToTown are all empty packets; only their type
        // differs.
        send(createPacket((byte) 100));
    }

    /** 101: revive where the player fell (empty). */
    public final void requestRevive() {
        send(createPacket((byte) 101));
    }

    /** 102: go back to town after falling (empty). */
    public final void returnToTown() {
        send(createPacket((byte) 102));
    }

    /** 103: talk to an NPC without tasks (i16 npc id). */
    public final void openNpc(int npcId) {
        sendShort((byte) 103, npcId);
    }

    /** 104: use a consumable of a type (i16 type). */
    public final void sendUseItem(int type) {
        sendShort((byte) 104, type);
    }

    /** 105: attack a player with a skill (i16 target id, i8 skill). */
    public final void sendAttackPlayer(int targetId, byte skill) {
        // sendAttackPlayer and sendAttackMonster share one layout; the type, 105 or 106, is what
        // tells a player target from a monster target.
        DataReader p = createPacket((byte) 105);
        try {
            p.out.writeShort(targetId);
            p.out.writeByte(skill);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 106: attack a monster with a skill (i16 target id, i8 skill). */
    public final void sendAttackMonster(int targetId, byte skill) {
        DataReader p = createPacket((byte) 106);
        try {
            p.out.writeShort(targetId);
            p.out.writeByte(skill);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 60: an area skill on the targets (i8 skill, i8 n, n x i16 target id). */
    public final void sendAreaAttack(byte skill, java.util.Vector targets) {
        // The skill byte comes first, then the target count and each target's Actor id. Every
        // element has to be an Actor, and three targets give 1 + 1 + 6 = 8 bytes.
        DataReader p = createPacket((byte) 60);
        try {
            p.out.writeByte(skill);
            p.out.writeByte(targets.size());
            for (int i = 0; i < targets.size(); i++) {
                p.out.writeShort(((Actor) targets.elementAt(i)).id);
            }
        } catch (IOException e) {
        }
        send(p);
    }

    /** 108: use an object on the map (i8 type, i16 id). */
    public final void sendInteract(int type, int id) {
        DataReader p = createPacket((byte) 108);
        try {
            p.out.writeByte(type);
            p.out.writeShort(id);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 109: ask an NPC for its function (i8 function). */
    public final void sendNpcFunction(int function) {
        sendByte((byte) 109, function);
    }

    /** 110: a chat line (UTF text). */
    public final void sendText(String text) {
        // The text is the whole payload; no channel or recipient is written with it.
        DataReader p = createPacket((byte) 110);
        try {
            p.out.writeUTF(text);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 111: the look and stats of a player that came into view (i16 id). */
    public final void requestEnemy(int id) {
        // requestEnemy and requestUnit share the one-short payload; only the type tells a player
        // from a unit.
        sendShort((byte) 111, id);
    }

    /** 112: the data of a unit that came into view (i16 id). */
    public final void requestUnit(int id) {
        sendShort((byte) 112, id);
    }

    /** 113: a setting kept on the phone (i8 key, i32 value). */
    public final void setOption(byte key, int value) {
        // The key is a byte and the value a full int, so the payload is 5 bytes.
        DataReader p = createPacket((byte) 113);
        try {
            p.out.writeByte(key);
            p.out.writeInt(value);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 114: give up a task (i16 task id, i8 mode). */
    public final void cancelAction(int taskId, int mode) {
        // The mode is passed in as an int but travels in a one-byte field after the two-byte task
        // id.
        DataReader p = createPacket((byte) 114);
        try {
            p.out.writeShort(taskId);
            p.out.writeByte(mode);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 115: an entry of an NPC function menu (i8 function, i8 entry). */
    public final void sendNpcMenu(int function, int entry) {
        DataReader p = createPacket((byte) 115);
        try {
            p.out.writeByte(function);
            p.out.writeByte(entry);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 116: an entry of a stall menu (i16 stall id, i8 action). */
    public final void stallAction(int stallId, int action) {
        DataReader p = createPacket((byte) 116);
        try {
            p.out.writeShort(stallId);
            p.out.writeByte(action);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 117: accept the teleport or revive offered (empty). */
    public final void confirmTeleport() {
        send(createPacket((byte) 117));
    }

    /** 119: an option of a menu the server opened (i16 menu id, i8 menu type, i8 option). */
    public final void menuChoice(int menuId, int menuType, int choice) {
        // menuChoice and menuText share the menu id and menu type header; only the last field, a
        // byte or a string, differs.
        DataReader p = createPacket((byte) 119);
        try {
            p.out.writeShort(menuId);
            p.out.writeByte(menuType);
            p.out.writeByte(choice);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 120: the text typed for a menu the server opened (i16 menu id, i8 menu type, UTF text). */
    public final void menuText(int menuId, int menuType, String text) {
        DataReader p = createPacket((byte) 120);
        try {
            p.out.writeShort(menuId);
            p.out.writeByte(menuType);
            p.out.writeUTF(text);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 121: the answer to a question about an object (i16 object id, bool yes). */
    public final void answerObject(int objId, boolean yes) {
        // answerObject and answerInteraction both send an id followed by a yes flag; the type, 121
        // or 122, tells which kind of question is answered.
        DataReader p = createPacket((byte) 121);
        try {
            p.out.writeShort(objId);
            p.out.writeBoolean(yes);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 122: the answer to a player who asks to interact (i16 player id, bool yes). */
    public final void answerInteraction(int playerId, boolean yes) {
        DataReader p = createPacket((byte) 122);
        try {
            p.out.writeShort(playerId);
            p.out.writeBoolean(yes);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 123: the player picked to trade with (i8 type, i8 sub type, i16 player id). */
    public final void tradeChoice(int type, int subType, int playerId) {
        DataReader p = createPacket((byte) 123);
        try {
            p.out.writeByte(type);
            p.out.writeByte(subType);
            p.out.writeShort(playerId);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 124: one of three offered options, with the offer (i8 index, i8 n, n bytes). */
    public final void optionChoice(int index, byte[] data) {
        // The length byte comes from data.length and is written just before the data, so 3 bytes
        // of data make a 5-byte payload.
        DataReader p = createPacket((byte) 124);
        try {
            p.out.writeByte(index);
            p.out.writeByte(data.length);
            p.out.write(data);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 125: whether to play the guide (bool yes). */
    public final void guideAnswer(boolean yes) {
        DataReader p = createPacket((byte) 125);
        try {
            p.out.writeBoolean(yes);
        } catch (IOException e) {
        }
        send(p);
    }

    /** 126: an entry picked from a list of the world: 0 category, 2 choice (i8 list, i16 value). */
    public final void listPick(int list, int value) {
        // CategoryAction sends list 0 with a category, and ChoicePromptAction sends list 2 once
        // for each item id; the value field is two bytes in both cases.
        DataReader p = createPacket((byte) 126);
        try {
            p.out.writeByte(list);
            p.out.writeShort(value);
        } catch (IOException e) {
        }
        send(p);
    }
}
