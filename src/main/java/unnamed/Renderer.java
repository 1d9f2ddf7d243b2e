/*
 * Turns each server packet into calls on the world, screens and caches. dispatch only stamps the
 * arrival time and appends the packet to the shared pending Vector. handlePending later drains
 * that queue oldest first and passes each packet to handle. handle switches on packet.type and
 * reads the payload from packet.input in the exact order the server wrote it. Some cases read the
 * payload themselves and others pass the packet to a callee that reads the rest. readUnits,
 * readEffects and readEntry decode the structures that several cases share.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Hands each packet from the game server to the code that reads it, by packet type. The reader
 * thread queues the packets; the canvas thread handles them between frames, in the order they came.
 */
public final class Renderer {
    public static Renderer instance;
    /**
     * The only state the two threads share. Vector synchronizes each call on its own, and
     * handlePending is the one remover here, so the head element it reads stays in place until it
     * removes it.
     */
    private static final Vector pending = new Vector();

    /**
     * Never handles the packet; it only records when it arrived and queues it, so the work happens
     * later on the thread that calls handlePending.
     */
    public static void dispatch(DataReader packet) {
        // Stamped at queue time, so lastPacket tracks when data last came in, even while older
        // packets still wait to be handled.
        Screen2.getInstance().lastPacket = System.currentTimeMillis();
        pending.addElement(packet);
    }

    /** On the canvas thread, before a frame: handles the packets queued since the last one. */
    static void handlePending() {
        // The emptiness test runs again on every pass, so packets queued while earlier ones are
        // being handled are drained in the same call.
        while (!pending.isEmpty()) {
            // The head is read before it is removed, so packets leave in the order dispatch
            // appended them.
            DataReader packet = (DataReader) pending.elementAt(0);
            pending.removeElementAt(0);
            // Each packet gets its own try. A handler that throws (a short read, an image that
            // fails to decode, a negative array size) is logged and that packet is dropped.
            // Whatever it changed before the throw stays, and the packets after it still run.
            try {
                handle(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every case must read exactly the fields its packet carries, in wire order, because each read
     * moves the same stream forward. Java evaluates call arguments left to right, so reads written
     * inside an argument list follow the order of the parameters.
     */
    private static void handle(DataReader packet) throws IOException {
        switch (packet.type) {
            case 11: {
                // login: byte ok; a refusal carries the reason
                if (packet.input.readByte() == 0) {
                    Screen2.getInstance().reset();
                    GameCanvas.showMessage(packet.input.readUTF());
                } else {
                    GameCanvas.closeDialog();
                }
                break;
            }
            // The count is a signed byte, so this form can list at most 127 characters.
            case 15: {
                // the account's characters: byte n, n x (UTF name, byte kind, short level, byte class)
                MapUnit[] units = new MapUnit[packet.input.readByte()];
                for (int i = 0; i < units.length; i++) {
                    MapUnit u = new MapUnit();
                    u.name = packet.input.readUTF();
                    // The wire's kind byte goes into status, its level into lastState and its
                    // class byte into job.
                    u.status = packet.input.readByte();
                    u.lastState = packet.input.readShort();
                    u.job = packet.input.readByte();
                    units[i] = u;
                }
                // The list is handed to the panel before show, so the panel already has it when it
                // opens.
                GameCanvas.closeDialog();
                TeamPanel panel = TeamPanel.getInstance();
                panel.setUnits(units);
                panel.show();
                break;
            }
            case 16: {
                // entering the world: short map, u16 length + map data, short x, short y (tiles)
                short map = packet.input.readShort();
                // Read as unsigned, so a length from 32768 to 65535 stays positive. readFully
                // waits for every byte and throws EOFException if the stream ends first.
                byte[] data = new byte[packet.input.readUnsignedShort()];
                packet.input.readFully(data);
                short x = packet.input.readShort();
                short y = packet.input.readShort();
                GameSession world = GameCanvas.world;
                // The map data goes to changeLevel first; loadSaveData and show only run after the
                // level has changed.
                world.changeLevel(map, x, y, (short) -1, "", data);
                world.loadSaveData();
                world.show();
                break;
            }
            case 17:
                GameCanvas.showMessage(packet.input.readUTF());
                break;
            case 24: {
                // a player's look, the answer to 111 (and the own one, as it changes): i16 id, the units worn
                // (readUnits), i8 appearance, i8 faction, UTF guild name, bool a pet out (then i8 kind, i16 model,
                // i16 level, UTF name, i8 skin), i8 n, n x i16 equipment id, i8 rank
                DataInputStream in = packet.input;
                short id = in.readShort();
                Vector worn = readUnits(in);
                byte appearance = in.readByte();
                byte faction = in.readByte();
                String guild = in.readUTF();
                // Stays null when the pet flag is false, and in that case none of the five pet
                // fields are read.
                Event pet = null;
                if (in.readBoolean()) {
                    pet = new Event();
                    pet.kind = in.readByte();
                    pet.modelId = in.readShort();
                    pet.level = in.readShort();
                    pet.label = in.readUTF();
                    pet.skin = in.readByte();
                }
                short[] equipIds = new short[in.readByte()];
                for (int i = 0; i < equipIds.length; i++) {
                    equipIds[i] = in.readShort();
                }
                // The rank byte is the last field, read here as the last argument after the
                // equipment ids.
                GameCanvas.world.updateObject(id, worn, appearance, faction, guild, pet, equipIds, in.readByte());
                break;
            }
            case 25: {
                // a player's portrait, which opens the inspect tab (31) on another player: i16 id, u16 length +
                // image, i8 style, i8 flags
                short id = packet.input.readShort();
                byte[] data = new byte[packet.input.readUnsignedShort()];
                packet.input.readFully(data);
                // The portrait is decoded here, so its width and height come from the decoded
                // image, not from the packet.
                Image avatar = Image.createImage(data, 0, data.length);
                // Arguments run left to right, so the style byte is read before the image size is
                // taken and the flags byte is read last. An empty Vector goes in place of worn
                // units.
                GameCanvas.world.setSprites(id, new Vector(), avatar, packet.input.readByte(), avatar.getWidth(), avatar.getHeight(), packet.input.readByte());
                break;
            }
            case -65: {
                // the look of a unit put into the upgrade window, the answer to -65: u16 length + image
                byte[] data = new byte[packet.input.readUnsignedShort()];
                packet.input.readFully(data);
                // The hint image is stored before the loading indicator is hidden.
                PageScreen.getInstance().hintImage = Image.createImage(data, 0, data.length);
                GameCanvas.hideLoading();
                break;
            }
            case -24:
                // the text page asked for with -24
                TextScreen.getInstance().setText(packet.input.readUTF());
                break;
            // what happens in the world
            case 36:
                // From here on most cases pass the whole packet. The callee reads the payload from
                // packet.input, so the field order for those types lives in the callee.
                GameCanvas.world.onCombatPacket(packet);
                break;
            case 37:
                GameCanvas.world.applyUpdate(packet);
                break;
            case 38:
                GameSession.readInventoryList(packet);
                break;
            case 39:
                GameSession.readTradeItems(packet);
                break;
            case 40:
                GameCanvas.world.updateSpriteState(packet);
                break;
            case 41:
                GameCanvas.world.applyCombatEffect(packet);
                break;
            case 42:
                // byte flag and UTF title of the list, then the list
                GameSession.readPlayerList(packet, packet.input.readByte(), packet.input.readUTF());
                break;
            case 43:
                GameCanvas.world.readTradeOffer(packet);
                break;
            case 44:
                GameSession.readItemUpdate(packet);
                break;
            case 45:
                GameCanvas.world.showConfirmDialog(packet);
                break;
            case 46:
                GameCanvas.world.readEntryStrings(packet);
                break;
            case 47:
                GameCanvas.world.readObjects(packet);
                break;
            case 48:
                GameCanvas.world.readStateUpdate(packet);
                break;
            case 49:
                GameSession.readPlayerInfo(packet);
                break;
            case 50:
                GameCanvas.world.readTimer(packet);
                break;
            case 51:
                GameCanvas.world.readTasks(packet);
                break;
            case 52:
                GameSession.readDialog(packet);
                break;
            case 53:
                GameCanvas.world.readBuildings(packet);
                break;
            case 54:
                GameCanvas.world.readHelpState(packet);
                break;
            case 55:
                GameCanvas.world.handleSessionReply(packet);
                break;
            case 56:
                GameSession.handleRoomUpdate(packet);
                break;
            case 57:
                GameSession.handleScript(packet);
                break;
            case 58:
                GameSession.handleSkillUpdate(packet);
                break;
            case 59:
                GameCanvas.world.handleTileUpdate(packet);
                break;
            case 60:
                GameCanvas.world.handleTimedAction(packet);
                break;
            case 61:
                GameCanvas.world.handlePlayerJoin(packet);
                break;
            case 62:
                GameCanvas.world.handlePlayerLeave(packet);
                break;
            case 63:
                GameCanvas.world.handleObjectUpdate(packet);
                break;
            case 64:
                GameCanvas.world.handleStatsUpdate(packet);
                break;
            case 65:
                // short value and byte kind of the update, then its fields
                GameCanvas.world.handleGroundItemUpdate(packet.input.readShort(), packet, packet.input.readByte());
                break;
            // screens the server opens
            case 66:
                // a new deal of the card pick, shown at once
                ChoiceGridScreen.getInstance().reset();
                // reset runs first so nothing from the previous deal survives, then the new state
                // is read, then the screen is shown.
                ChoiceGridScreen.getInstance().readState(packet);
                ChoiceGridScreen.getInstance().show();
                break;
            case 67:
                ChoiceGridScreen.getInstance().readResult(packet);
                break;
            case 68:
                TabbedListScreen.getInstance().loadItems(packet);
                break;
            // questions the server asks
            case 69:
                // A fresh task object is built and run each time the packet comes.
                new StartupTask().execute();
                break;
            case 70:
                new OpenMenuTask().execute();
                break;
            case 71:
                GameSession.openMenu();
                break;
            case 72:
                GameSession.openDialog();
                break;
            case 73: {
                // a unit in view: i8 kind, i16 template, i16 id, i16 x, i16 y, i8 rank, i32 frame, i8 mode, i8 counter, bool visible
                DataInputStream in = packet.input;
                // The ten reads fill the parameters in order: kind, template, id, x, y, rank,
                // frame, mode, counter, visible.
                GameCanvas.world.updateUnit(in.readByte(), in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readByte(),
                        in.readInt(), in.readByte(), in.readByte(), in.readBoolean());
                break;
            }
            case 74:
                // a unit strikes: i16 unit, i16 target, i32 damage, i32 the target's hp after it
                GameCanvas.world.applyAction(packet.input.readShort(), packet.input.readShort(), packet.input.readInt(), packet.input.readInt());
                break;
            case 75: {
                // the own character's skill levels, mp and what it may confirm: i8 n, n x i8 level,
                // i32 mp, i16 map of the teleport offered (-1 none), i16 revive offered (-1 none)
                byte[] levels = new byte[packet.input.readByte()];
                packet.input.readFully(levels);
                // Overwrites Enemy.levels from index 0 up to the count received. Later entries
                // keep their old values, and the count must not exceed that array's length or
                // arraycopy throws.
                System.arraycopy(levels, 0, Enemy.levels, 0, levels.length);
                GameCanvas.world.player.mp = packet.input.readInt();
                // -1 means nothing is offered, as the wire layout above states.
                GameCanvas.world.player.pendingTeleport = packet.input.readShort();
                GameCanvas.world.player.pendingRevive = packet.input.readShort();
                break;
            }
            case 76: {
                // the own character's values, buffs and debuffs, the answer to its sync request (88):
                // i64 time, i8 n, n x i32 value, i8 n, n x i16 buff type, i8 n, n x i16 debuff type
                DataInputStream in = packet.input;
                long time = in.readLong();
                int[] values = new int[in.readByte()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readInt();
                }
                Vector buffs = new Vector();
                // Counts down from the signed count, so the loop runs n times, and a zero or
                // negative count adds nothing.
                for (int i = in.readByte(); i > 0; i--) {
                    BuffEntry buff = new BuffEntry();
                    buff.type = in.readShort();
                    buffs.addElement(buff);
                }
                Vector debuffs = new Vector();
                for (int i = in.readByte(); i > 0; i--) {
                    StoredEntry debuff = new StoredEntry();
                    debuff.type = in.readShort();
                    debuffs.addElement(debuff);
                }
                // A fresh sprite gets the same time, values and lists three times, once each for
                // parts 0, 1 and 2.
                ActorSprite own = new ActorSprite();
                for (int part = 0; part < 3; part++) {
                    own.syncData(time, values, buffs, debuffs, part);
                }
                break;
            }
            case 77: {
                // a prompt the server opens: i8 form; 0 an option menu (i16 menu, i8 type, i8 n, n x UTF),
                // 1 a text prompt (i16 menu, i8 type, UTF text, i16 max length), 2 an NPC's function
                // menu (i8 function), 3 the two-field form (i8 handler, UTF title, UTF text)
                DataInputStream in = packet.input;
                byte form = in.readByte();
                // A form value other than 0 to 3 reads only the form byte and opens nothing.
                if (form == 0) {
                    short menu = in.readShort();
                    byte type = in.readByte();
                    String[] options = new String[in.readByte()];
                    for (int i = 0; i < options.length; i++) {
                        options[i] = in.readUTF();
                    }
                    GameCanvas.world.showOptionMenu(menu, type, options);
                } else if (form == 1) {
                    GameCanvas.world.showDialogPrompt(in.readShort(), in.readByte(), in.readUTF(), in.readShort());
                } else if (form == 2) {
                    // Only the function byte is read; the list is passed empty.
                    GameSession.showListDialog(GameCanvas.world, in.readByte(), new Vector());
                } else if (form == 3) {
                    GameSession.showConfirmDialog(GameCanvas.world, in.readByte(), in.readUTF(), in.readUTF());
                }
                break;
            }
            case 78: {
                // the data of a sprite sheet, the answer to 209: i8 slot, i8 id, i16 index (as asked),
                // u16 length + the data; it goes to the sheet that asked
                String key = packet.input.readByte() + "/" + packet.input.readByte() + "/" + packet.input.readShort();
                byte[] data = new byte[packet.input.readUnsignedShort()];
                packet.input.readFully(data);
                // remove both finds the sheet and clears the request. A second reply with the same
                // key finds nothing, and its data is read and dropped.
                SpriteSheet sheet = (SpriteSheet) SpriteSheet.asked.remove(key);
                if (sheet != null) {
                    sheet.setData(data);
                }
                break;
            }
            case 79: {
                // a personal stall: i16 owner, i16 marker sprite (-1 none), i16 x, i16 y, UTF name,
                // i8 marker frames, i32 seconds left, bool open, i8 marker offset, i8 style
                DataInputStream in = packet.input;
                // Left-to-right evaluation maps the ten reads onto the parameters in wire order,
                // from owner to style.
                GameCanvas.world.updateMerchant(in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readUTF(), in.readByte(),
                        in.readInt(), in.readBoolean(), in.readByte(), in.readByte());
                break;
            }
            case 80: {
                // the selection of quest or task items the server opens: UTF title, i16 id, i8 mode,
                // i8 column (0 items held, 1 traps, 2 both), i8 n, n x (UTF name, i8 amount, i16 the
                // first of the six items it takes)
                DataInputStream in = packet.input;
                String title = in.readUTF();
                short id = in.readShort();
                byte mode = in.readByte();
                byte column = in.readByte();
                Vector options = new Vector();
                for (int i = in.readByte(); i > 0; i--) {
                    Requirement option = new Requirement();
                    option.name = in.readUTF();
                    option.amount = in.readByte();
                    // The i16 that names the first of the six items is kept as offset.
                    option.offset = in.readShort();
                    options.addElement(option);
                }
                // Mode and column come after the options here, though they come before them on the
                // wire.
                GameSession.openSelection(title, id, options, mode, column);
                break;
            }
            case 81: {
                // the own bag of items (the gold and the counts come with the bag, 85): i8 n, n x i16 item
                Vector bag = new Vector();
                for (int i = packet.input.readByte(); i > 0; i--) {
                    // Only templateId is set on these units; every other field keeps the default
                    // of a new Unit.
                    Unit item = new Unit();
                    item.templateId = packet.input.readShort();
                    bag.addElement(item);
                }
                // The bag is passed as section 1 with gold 0, no counts and null as the fourth
                // argument.
                GameCanvas.world.setEffectLevel(0, null, bag, null, 1);
                break;
            }
            case 82:
                GameSession.readPortals(packet);
                break;
            case 83:
                // a line another player said: i16 speaker, UTF text
                GameCanvas.world.showSpriteText(packet.input.readShort(), packet.input.readUTF());
                break;
            // the character panel's state
            case 85: {
                // the bag, by section: 0 i64 gold, i32 coins, i8 bag pages, i32 cooldown (s), i8 n, n x i32
                // count of each consumable type; 1 the units in the bag, 2 in the warehouse, 3 worn: i8 n,
                // n x unit; 4 the pets: i8 n, n x (i16 id, UTF name)
                GameSession world = GameCanvas.world;
                // The loading indicator is hidden before any section is read, whichever section
                // this is.
                GameCanvas.hideLoading();
                byte section = packet.input.readByte();
                if (section == 0) {
                    long gold = packet.input.readLong();
                    world.player.gems = packet.input.readInt();
                    world.player.bagLevel = packet.input.readByte();
                    world.player.cooldown = packet.input.readInt();
                    // Sized by the player's itemCounts, not by the wire count. The wire count n
                    // must not exceed that length, and entries past n stay 0.
                    int[] counts = new int[world.player.itemCounts.length];
                    for (int i = 0, n = packet.input.readByte(); i < n; i++) {
                        counts[i] = packet.input.readInt();
                    }
                    // The gold is not stored on the player here; it goes to setEffectLevel with
                    // the counts.
                    world.setEffectLevel(gold, counts, null, null, 0);
                } else if (section == 3) {
                    world.player.setParts(readUnits(packet.input));
                } else if (section == 4) {
                    // The pet list is replaced as a whole, so a pet missing from this packet
                    // disappears from the list.
                    Enemy.pets.removeAllElements();
                    for (int n = packet.input.readByte(); n > 0; n--) {
                        Enemy pet = new Enemy();
                        pet.id = packet.input.readShort();
                        pet.name = packet.input.readUTF();
                        Enemy.pets.addElement(pet);
                    }
                } else {
                    Vector units = readUnits(packet.input);
                    // Sections 1 and 2, and any value other than 0, 3 and 4, pass the same Vector
                    // in both unit arguments, tagged with the section number.
                    world.setEffectLevel(0, null, units, units, section);
                }
                break;
            }
            case 86:
                GameResources.readTables(packet.input);
                break;
            case 87: {
                // an icon: i16 id, u16 length + image
                AnimImage icon = new AnimImage();
                // The cache key is the decimal text of the id, so id 42 is stored under "42". put
                // replaces any earlier icon with that key.
                String id = String.valueOf(packet.input.readShort());
                byte[] data = new byte[packet.input.readUnsignedShort()];
                packet.input.readFully(data);
                icon.image = Image.createImage(data, 0, data.length);
                // Marked persistent so the cache keeps this icon.
                icon.persistent = true;
                ImageCache.entries.put(id, icon);
                break;
            }
            case 88: {
                // the images of a side panel asked for with 10: i32 category, i32 id, u16 length + data
                int category = packet.input.readInt();
                TileSprite panel = GameResources.getPanel(category, packet.input.readInt());
                byte[] data = new byte[packet.input.readUnsignedShort()];
                packet.input.readFully(data);
                panel.loadFromBytes(data, category);
                break;
            }
            case 89: {
                // the server opens the upgrade (kind 0, tab 21) or enhance (kind 1, tab 25) window of a
                // unit: i8 kind, i16 its price in gold, i8 list of the stacks offered (0 materials, 1 gems, 2 both)
                byte kind = packet.input.readByte();
                short price = packet.input.readShort();
                // Only kind 0 opens the upgrade path; any other kind takes the enhance path. In
                // both, the price is read before the list byte.
                if (kind == 0) {
                    GameSession.prepareTradeOffer(price, packet.input.readByte());
                } else {
                    GameSession.prepareSellOffer(price, packet.input.readByte());
                }
                break;
            }
            case 90:
                // sold to an NPC: i8 kind (0 a unit, 1 a material), i16 its id; the wait for it is over
                GameCanvas.closeDialog();
                if (packet.input.readByte() == 0) {
                    GameCanvas.world.pickUpItem(packet.input.readShort());
                } else {
                    GameCanvas.world.consumeItem(packet.input.readShort());
                }
                break;
            case 91:
                // a unit that changed: the units (Renderer.readUnits), each merged where it is listed
                for (Vector units = readUnits(packet.input); units.size() > 0; units.removeElementAt(0)) {
                    GameCanvas.world.updateView((Unit) units.elementAt(0));
                }
                break;
            case 92: {
                // the character's attributes: i32 points to spend, i16 power, agility, stamina, spirit,
                // wisdom, defense, magic, hit rate, dodge rate, critical, critical damage, fire, ice,
                // poison and lightning resistance, i32 skill points, i8 n, n x i8 skill level
                MapUnit p = GameCanvas.world.player;
                p.points = packet.input.readInt();
                // The fifteen shorts are read in one run and then assigned in wire order, v[0] as
                // power through v[14] as lightning resistance.
                short[] v = new short[15];
                for (int i = 0; i < v.length; i++) {
                    v[i] = packet.input.readShort();
                }
                p.power = v[0];
                p.agility = v[1];
                p.stamina = v[2];
                p.spirit = v[3];
                p.wisdom = v[4];
                p.defense = v[5];
                p.magic = v[6];
                p.hitRate = v[7];
                p.dodgeRate = v[8];
                p.critical = v[9];
                p.critDamage = v[10];
                p.fireResist = v[11];
                p.iceResist = v[12];
                p.poisonResist = v[13];
                p.lightningResist = v[14];
                p.skillPoints = packet.input.readInt();
                // Skill levels overwrite Enemy.levels from index 0. n must not exceed its length,
                // and higher entries keep their old values.
                for (int i = 0, n = packet.input.readByte(); i < n; i++) {
                    Enemy.levels[i] = packet.input.readByte();
                }
                // the answer to spending points: the wait is over
                GameCanvas.closeDialog();
                // The page is refreshed only while it is the current screen; otherwise it is left
                // alone.
                if (GameCanvas.currentScreen == PageScreen.getInstance()) {
                    PageScreen.getInstance().updateAction();
                }
                break;
            }
            case 93: {
                // the server opens the item panel: i8 tab shown, bool trade mode, i8 n, n x i8 tab type
                byte index = packet.input.readByte();
                boolean trade = packet.input.readBoolean();
                // The tab count is a signed byte; readFully then reads that many type bytes.
                byte[] types = new byte[packet.input.readByte()];
                packet.input.readFully(types);
                GameSession.sendActionPacket(index, trade, types);
                break;
            }
            case 94:
                // the text of the item panel's message tab (27): UTF text
                PageScreen.getInstance().showMessage(packet.input.readUTF());
                break;
            case 96:
                // the server opens the warehouse (tab 22): the units kept there (Renderer.readUnits)
                GameSession.setEquippedItems(readUnits(packet.input));
                break;
            case 97:
                // a unit put into the warehouse (i8 0) or taken out of it (i8 1): i16 unit id
                if (packet.input.readByte() == 0) {
                    // Zero means stored and goes to equipItem; any other value means taken out and
                    // goes to unequipItem.
                    GameSession.equipItem(packet.input.readShort());
                } else {
                    GameSession.unequipItem(packet.input.readShort());
                }
                break;
            case 98: {
                // the server opens a shop of the item panel: i8 kind; 0 units for sale (Renderer.readUnits),
                // 1 the item shop, 2 i8 n, n x i8 unit key of the unit shop, 3 i16 recipe of the craft
                // table, 4 the fusion: i8 grade, i8 the units' level (within 5), i16 first item, i8 needed,
                // i8 mode, i8 list, i16 the type of the centre unit
                byte kind = packet.input.readByte();
                GameSession world = GameCanvas.world;
                // Kinds 0 to 3 are matched exactly; any other value, negative ones included, is
                // read as the fusion form.
                if (kind == 0) {
                    world.setPendingItems(readUnits(packet.input));
                } else if (kind == 1) {
                    world.showAvailableItems();
                } else if (kind == 2) {
                    byte[] keys = new byte[packet.input.readByte()];
                    packet.input.readFully(keys);
                    world.setCraftInputs(keys);
                } else if (kind == 3) {
                    GameSession.requestItemAction(packet.input.readShort());
                } else {
                    // The six reads fill grade, level, first item, needed, mode and list in order.
                    GameSession.openItemRangeDialog(packet.input.readByte(), packet.input.readByte(), packet.input.readShort(),
                            packet.input.readByte(), packet.input.readByte(), packet.input.readByte());
                    // The centre unit's type is the last field and is stored only after
                    // openItemRangeDialog has returned.
                    PageScreen.shortA = packet.input.readShort();
                }
                break;
            }
            case 99: {
                // the exchange with another player (tab 8): i8 kind; 0 opens it (i16 the other player's
                // id), 1 it was reset, 2 it was called off, 3 both sides offered: the start key
                byte kind = packet.input.readByte();
                // Only kind 0 reads more data. Kinds 1 and 2 read nothing else, and kind 3 and any
                // other value end at showMainMenu.
                if (kind == 0) {
                    GameCanvas.world.showPlayerTrade(packet.input.readShort());
                } else if (kind == 1) {
                    GameCanvas.world.showResetPrompt();
                } else if (kind == 2) {
                    GameCanvas.world.resetAndNotify();
                } else {
                    GameSession.showMainMenu();
                }
                break;
            }
            // chat, community and guild
            case 108:
                // a line for the chat panel: UTF line, UTF tab (the sender of a private message; a new one opens its tab)
                ChatPanel.getInstance().appendMessage(packet.input.readUTF(), packet.input.readUTF());
                break;
            case 109:
                // a line of the guild's chat (UTF line), for the guild tab the main menu opens
                ChatPanel.getInstance().appendMessage(packet.input.readUTF(), MenuScreen.guildTab());
                break;
            case 110: {
                // the player's guild: short id (-1 none), byte rank (0 the leader), UTF name; the main menu's guild row follows it
                Enemy player = GameCanvas.world.player;
                player.clanId = packet.input.readShort();
                player.rank = packet.input.readByte();
                player.guildName = packet.input.readUTF();
                // The three guild fields are stored before the menu reloads, so the rebuilt guild
                // row shows the new values.
                MenuScreen.getInstance().loadItems();
                break;
            }
            case 111: {
                // the guilds to find: UTF title, byte n, n guilds (as in 113)
                String title = packet.input.readUTF();
                Vector guilds = new Vector();
                for (int i = packet.input.readByte(); i > 0; i--) {
                    // Every guild is read in full before the loading indicator is hidden and the
                    // list screen opens.
                    guilds.addElement(readEntry(packet));
                }
                GameCanvas.hideLoading();
                ItemListScreen.getInstance().configure(guilds, 5, title);
                ItemListScreen.getInstance().show();
                // Refreshes whatever screen is current once show has run.
                GameCanvas.currentScreen.update();
                break;
            }
            case 112:
                // the data of the guild (UTF text), shown in the character panel's guild tab; asked from the
                // main menu (its guild row's data entry) the tab is opened, as the row's members entry does
                GameCanvas.hideLoading();
                PageScreen.getInstance().showMessage(packet.input.readUTF());
                if (GameCanvas.currentScreen == MenuScreen.getInstance()) {
                    // Requests the character panel with tab type 27 only, not in trade mode, and
                    // only when the main menu is the current screen.
                    GameSession.sendActionPacket(0, false, new byte[] {27});
                }
                break;
            case 113:
                // the information page of a guild: one guild as in 111
                GameCanvas.hideLoading();
                GameSession.showEntryInfo(readEntry(packet));
                break;
            case 114:
                // the timed effects the world's corner and the character panel's tabs 29 and 30 show: two lists of
                // byte n, n x (int count, short icon, int value, int seconds, 0 for no end)
                GameCanvas.world.setButtons(readEffects(packet), readEffects(packet));
                break;
            case 115: {
                // a ground object picked up (the answer to 108): i8 type, i16 the picker, i16 the object; type 3 an
                // item: the unit (Renderer.readUnits, one); type 4 money or a material: i16 kind (0 money), i16 amount
                byte type = packet.input.readByte();
                short picker = packet.input.readShort();
                short object = packet.input.readShort();
                if (type == 3) {
                    // Takes the first unit of the list, so the list must hold at least one unit or
                    // elementAt throws. The ground object's id is kept on the unit as dropId.
                    Unit unit = (Unit) readUnits(packet.input).elementAt(0);
                    unit.dropId = object;
                    GameCanvas.world.onItemPicked(picker, unit);
                } else {
                    // Every type other than 3 reads the two shorts, kind then amount.
                    GameCanvas.world.onTrigger(picker, object, packet.input.readShort(), packet.input.readShort());
                }
                break;
            }
            case 120:
                // the server opens an NPC's priced menu (MainMenuAction2), empty
                new MainMenuAction2(GameCanvas.world).execute();
                break;
            // Unknown types are ignored and none of their payload is read.
            default:
                break;
        }
    }

    /**
     * Equipment units: i8 n, n x (i16 key, i16 type code, i16 upgrade, i8 grade, i8 rank, i8 state,
     * i16 ammo, i16 health, i16 max health, i32 cost, UTF bound to, i8 sockets filled, i8 sockets,
     * i8 e, e x (u8 stat, i16 value)).
     */
    static Vector readUnits(DataInputStream in) throws IOException {
        Vector units = new Vector();
        // A zero or negative count returns an empty Vector, so this form carries at most 127
        // units.
        for (int n = in.readByte(); n > 0; n--) {
            Unit u = new Unit();
            // The wire's key goes into level, its type code into templateId and its upgrade into
            // bonusLevel.
            u.level = in.readShort();
            u.templateId = in.readShort();
            u.bonusLevel = in.readShort();
            // Grade is stored as group. The name the unit is bound to goes into customName, and
            // sockets filled and sockets go into costA and costB.
            u.group = in.readByte();
            u.rank = in.readByte();
            u.state = in.readByte();
            u.ammo = in.readShort();
            u.health = in.readShort();
            u.maxHealth = in.readShort();
            u.cost = in.readInt();
            u.customName = in.readUTF();
            u.costA = in.readByte();
            u.costB = in.readByte();
            for (int e = in.readByte(); e > 0; e--) {
                // The stat is read as unsigned, so a byte of 200 stays 200 instead of becoming
                // -56. The value stays a signed short.
                u.effects.addElement(new StatValue((short) in.readUnsignedByte(), in.readShort()));
            }
            units.addElement(u);
        }
        return units;
    }

    private static TimedBuff[] readEffects(DataReader packet) throws IOException {
        // One element per signed-count entry; a count of zero gives an empty array.
        TimedBuff[] effects = new TimedBuff[packet.input.readByte()];
        for (int i = 0; i < effects.length; i++) {
            TimedBuff e = effects[i] = new TimedBuff();
            e.count = packet.input.readInt();
            e.iconIndex = packet.input.readShort();
            e.value = packet.input.readInt();
            e.duration = packet.input.readInt();
            // Every effect is stamped with the time of reading in seconds. Its duration therefore
            // counts from when this client read it, and all effects in one list share nearly the
            // same start.
            e.startTime = System.currentTimeMillis() / 1000L;
        }
        return effects;
    }

    /** A guild as the list and the information page show it: UTF name, short members, short level, UTF leader, UTF text. */
    private static Entry readEntry(DataReader packet) throws IOException {
        Entry e = new Entry();
        e.name = packet.input.readUTF();
        e.count = packet.input.readShort();
        e.level = packet.input.readShort();
        e.owner = packet.input.readUTF();
        e.description = packet.input.readUTF();
        // True only when the text is non-empty; "" gives false.
        e.hasDescription = e.description.length() > 0;
        return e;
    }
}
