/*
 * Stand-in game server, one area of it: the character panel: bag, equipment, attributes, skills, mail, warehouse, shops, trade (jobs C).
 * It answers each request from the request and the session's state. Packets (request -> answer):
 *   entering the world                                  -> 86 the game's tables, 87 an icon for each icon id they name,
 *                                                          then the bag (sendBag)
 *   sendBag (also for other areas after they change the Player's bag or money)
 *                                                       -> 85 section 0: i64 gold, i32 coins, i8 bag pages, i32 cooldown, i8 n,
 *                                                          n x i32 count of each consumable type; 85 sections 1 bag and
 *                                                          3 worn: i8 n, n x unit (Renderer.readUnits); 85 section 4 pets: i8 n,
 *                                                          n x (i16 id, UTF name); 38 quest items: i8 n, n x
 *                                                          (i16 key, i8 id, i16 count); 39 materials then gems: i16 n, n x
 *                                                          (i16 key, i16 id, i16 count), i8 list (0 materials, 1 gems)
 *   10 a side panel's images (i32 list, i32 category, i32 id)
 *                                                       -> 88 (i32 category, i32 id, u16 length, the images: u16 length +
 *                                                          the blank placeholder PNG, u16 length + its regions, all 0)
 *   -91 sort the bag                                    -> the bag (sendBag), its units by type code
 *   104 use a consumable (i16 type): World answers it, from the same Player.consumables
 *   -93 throw away a consumable type (i8 type)          -> the bag, none of the type
 *   -96 use a stack (i16 item id, i8 list: 0 quest items, 1 gems, 2 materials)
 *                                                       -> the bag, one fewer in the stack
 *   -95 a command on a unit of the bag (i16 key, i8 command): 0 use and 6 equip -> worn (what was worn of
 *       its category back in the bag), 3 socket -> one more, 4 bind -> bound for good, 7 lock, 8 unlock,
 *       5 claim -> the player's own, 9 discard, all then the bag; 1 upgrade, 2 enhance -> 89 (i8 0/1,
 *       i16 the price, i8 0 materials/1 gems) the window; 10 sell -> gold + a fifth of its value, 90 (i8 0, i16 key)
 *   -63 the upgrade, -62 the enhance confirmed (i8 1) -> the unit picked (-66) one level up for its price (upgradePrice),
 *       the upgrade charm (9) of the stored entries (Player.stored) and one of each stack moved into the window (-67):
 *       the bag, 76 the stored entries (World.sendBuffs)
 *   NPC functions (openForNpc): 25 entry 0 the warehouse -> 96 (units); 2 entry 0 the shop -> 98 (i8 0, units
 *       for sale: keys 900 + type code), 2 entry 2 the item shop -> 98 (i8 1), 2 entry 3 the unit shop -> the same 98,
 *       then 93 (i8 0, true, i8 1, i8 tab 19: the panel lists the units of the last 98), 2 entry 4 the craft table -> 98 (i8 3, i16 recipe 50), 2 entry 5 the fusion -> 98 (i8 4,
 *       i8 grade 1, i8 level 60, i16 first material 30, i8 needed 1, i8 0, i8 0, i16 centre type 7)
 *   68 put a unit into the warehouse, 69 take it out (i16 key) -> 97 (i8 0 in / 1 out, i16 key)
 *   29 buy a unit of the shop (i16 key)                 -> the bag, gold less its value; 17 (UTF why) without the gold
 *   -60 sell one of a stack (i16 key, i8 0 materials / 1 gems) -> 90 (i8 1, i16 item id) (gems: the bag first); gold
 *       + a fifth of the price once the stack is gone, as the client counts it
 *   123 trade with a player (i8, i8, i16 id: place among the sessions + 1) -> 99 (i8 0, i16 the other's id) to both
 *   -90 offer a unit in the exchange or take it back (i8 0, i16 key) -> 65 to both (i16 owner: 0 to the offerer,
 *       i8 0, the unit as GameSession.handleGroundItemUpdate reads it)
 *   -89 yes to the exchange (i8 8)                      -> 99 (i8 3) to the other side; once both said yes the offers
 *                                                          change hands: 99 (i8 2) and the bag to both
 *   -85 craft (i8 n, n x (i16 item id, i8 amount))       -> the items used up; three or more make one unit (its type: their
 *                                                          count modulo the types): the bag
 *   -97 fuse (i8 n, n x i16 unit key, 6 x i8 count of the material of each level) -> five units of the bag and the
 *       materials (by the level their name ends in) used, one unit of the first one's type a grade up: the bag
 *   -66 a unit picked for the upgrade window (i16 key), -67 a stack moved into its slots (i16 key, i8 0/1) -> nothing
 *   -65 the look of a unit put into the window (i8 mode, i8 category, i16 model, i8 flag) -> -65 (u16 length + the
 *       blank placeholder PNG, as every icon)
 *   -101 the shop's queue bought (i8 n, n x (i8 0, i16 unit key) or (i8 1, i16 item id, i16 count))
 *                                                       -> each paid for while the gold lasts, into the bag (an item into
 *                                                          the list of its kind, ITEMS): the bag
 *   -83 the item chosen on a catalogue page (i16 item id) -> one of it in the list of its kind: the bag
 *   -87 an entry of the party list answered (i8 index) -> nothing (the client drops the entry)
 *   -61 spend points on an attribute (i8 attribute 0-4, i32 points)
 *                                                       -> 92 (i32 points, 15 x i16 attributes and stats, i32 skill points,
 *                                                          i8 n, n x i8 skill level), also sent on entering the world
 *   -99 learn a skill or raise it by one (i8 skill)      -> 92, one skill point fewer
 *   -86 the character menu of the equipment tab (i16 id, i8 entry): 0 info, 1 option, 2 compare -> 17 (UTF
 *       the worn count, the gold, the worn and carried values); 3 change -> everything worn into the bag
 *   -94 call out a pet (i16 pet id)                     -> 17 (UTF the pet's name), 24 the own look (id 0) with the pet
 *   -92 mount the pet or get off (bool)                  -> nothing (no packet of the client sets it mounted)
 *   111 the look of a player in view (i16 id: another session's place + 1) -> 24 (i16 id, its worn units (writeUnits),
 *       i8 appearance 0, i8 faction 0, UTF guild "", bool pet out (i8 kind 0, i16 type code, i16 level 1, UTF name,
 *       i8 skin 0), i8 0 equipment ids, i8 rank 0)
 *   -100 an option of the player menu (i16 id, i8 option): 3 inspect -> 24 its look, 25 its portrait (i16 id, u16 length +
 *       the blank placeholder PNG, i8 style 0, i8 flags 0); 17 (UTF why) when no one plays it
 * Tables (86, GameResources.readTables): consumable types 1..15 (0 unused), item types by code (0 sword,
 * 1 axe, 2 helm, 3 armour, 4 a blade of level 60, 5 a blade of country 2, 6 a blade of class 3, 7 a pet, 8 a crown dearer than the
 * gold),
 * items (0-7 the item types, 11 a letter, 20 a ruby, 30 ore1, of level 1, 21 an opal, the gem the enhance takes), the catalogue (50, on page 0), six skills for each of four classes
 * (skill 3 needs level 10), the energy cost of each skill kind (i8 n, n x i32; kind 5 costs more than the 50 MP) and the
 * potions that restore hp, then mp (each i8 n, n x (i8 type, i32 amount): POTIONS).
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

final class Panel {
    private final Session session;
    /** Points to spend; power, agility, stamina, spirit, wisdom; skill points; the level of each skill (-1: not learnt). */
    int points = 5;
    final int[] attributes = {10, 8, 9, 7, 6};
    int skillPoints = 2;
    final byte[] skills = {0, -1, 2, -1, 0, 0};
    /** The other side of the exchange (tab 8) and what this side offers; whether this side said yes. */
    Panel partner;
    final List<Player.Gear> offer = new java.util.ArrayList<>();
    boolean agreed;
    /** The pet called out (-94), shown with the look (24); null: none. */
    Player.Stack pet;
    /** Units for sale in the NPC shop: its key, then the type code (Panel.TYPES) of each. */
    static final int SHOP = 900;

    /** The unit picked in the upgrade window, -1: none; the keys of the stacks moved into its slots. */
    int upgrading = -1;
    final List<Integer> window = new java.util.ArrayList<>();

    /** The level each skill of the list needs to be learnt (-1: none). */
    static final int[] SKILL_LEVELS = {1, 1, 1, 10, 1, 1};
    /** The energy each skill kind (SlotTable index) costs: kind 5 more than the character's 50 MP. */
    static final int[] SKILL_COSTS = {0, 0, 0, 0, 20, 80, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20};
    /** The potions, by what they restore (0 hp, 1 mp): consumable type, amount; World's answer to 104 restores the same. */
    static final int[][][] POTIONS = {{{1, 20}, {2, 30}, {3, 50}}, {{4, 20}, {5, 30}, {6, 50}}};

    /** Item types: name, category, base value, country, class, level; the code is the index. */
    static final Object[][] TYPES = {
        {"sword", 3, 500, 0, -1, 1}, {"axe", 4, 800, 0, -1, 1}, {"helm", 0, 300, 0, -1, 1}, {"armour", 1, 400, 0, -1, 1},
        {"old blade", 3, 900, 0, -1, 60}, {"far blade", 3, 900, 2, -1, 1}, {"class blade", 3, 900, 0, 3, 1}, {"pet", 14, 200, 0, -1, 1},
        {"crown", 3, 90000, 0, -1, 1},
    };
    /** Items: id, name, price, category, catalogue (-1: none), the list it is kept in (0 quest items, 1 gems, 2 materials); the opal (category 2) is what the enhance window takes. */
    static final Object[][] ITEMS = {{11, "letter", 10, 0, -1, 0}, {20, "ruby", 100, 4, -1, 1}, {30, "ore1", 50, 4, -1, 2}, {50, "map", 70, 4, 0, 2},
        {21, "opal", 100, 2, -1, 1}};
    static final int CONSUMABLE_TYPES = 16;

    Panel(Session session) {
        this.session = session;
    }

    /**
     * Opens what an NPC's function leads to when it is one of this area's screens: the function id, and the
     * entry of its menu (-1 for the function itself). False when it is not this area's.
     */
    boolean openForNpc(int function, int entry) throws IOException {
        Player pl = session.player;
        if (function == 25 && entry == 0) { // the warehouse
            session.send(96, w -> writeUnits(w, pl.warehouse));
        } else if (function == 2 && (entry == 0 || entry == 3)) { // the NPC shop: the units for sale, the bag to sell from
            List<Player.Gear> stock = new java.util.ArrayList<>();
            for (int code = 0; code < TYPES.length; code++) {
                stock.add(new Player.Gear(SHOP + code, code, 1));
            }
            session.send(98, w -> {
                w.writeByte(0);
                writeUnits(w, stock);
            });
            if (entry == 3) { // the unit shop: the same units, the panel on tab 19
                session.send(93, w -> {
                    w.writeByte(0);
                    w.writeBoolean(true);
                    w.writeByte(1);
                    w.writeByte(19);
                });
            }
        } else if (function == 2 && entry == 2) { // the item shop
            session.send(98, w -> w.writeByte(1));
        } else if (function == 2 && entry == 4) { // the craft table of recipe 50
            session.send(98, w -> {
                w.writeByte(3);
                w.writeShort(50);
            });
        } else if (function == 2 && entry == 5) { // the fusion: grade 1 units of level 60, one material from the ore (30) on, a pet in the centre
            session.send(98, w -> {
                w.writeByte(4);
                w.writeByte(1);
                w.writeByte(60);
                w.writeShort(30);
                w.writeByte(1);
                w.writeByte(0);
                w.writeByte(0);
                w.writeShort(7);
            });
        } else {
            return false;
        }
        return true;
    }

    /** Answers a request of this area; false when the type is not one of its own. */
    boolean handle(int type, DataInputStream p) throws IOException {
        switch (type) {
            case 10: {
                p.readInt();
                int category = p.readInt();
                int id = p.readInt();
                ByteArrayOutputStream images = new ByteArrayOutputStream();
                DataOutputStream w = new DataOutputStream(images);
                byte[] png = placeholder();
                w.writeShort(png.length);
                w.write(png);
                w.writeShort(6);
                w.write(new byte[6]);
                session.send(88, o -> {
                    o.writeInt(category);
                    o.writeInt(id);
                    o.writeShort(images.size());
                    o.write(images.toByteArray());
                });
                return true;
            }
            case -91: // sort the bag (empty) -> the bag, its units by type code
                session.player.bag.sort((a, b) -> a.code - b.code);
                sendBag();
                return true;
            case -93: { // throw away the consumables of a type (i8 type) -> the bag
                int t = p.readByte();
                if (t > 0 && t < session.player.consumables.length) {
                    session.player.consumables[t] = 0;
                }
                sendBag();
                return true;
            }
            case -96: { // use a stack (i16 item id, i8 list: 0 quest items, 1 gems, 2 materials) -> the bag, one fewer
                int id = p.readShort();
                int list = p.readByte();
                List<Player.Stack> stacks = list == 0 ? session.player.questItems : list == 1 ? session.player.gemStones : session.player.materials;
                take(stacks, id, 1);
                sendBag();
                return true;
            }
            case -94: { // call out a pet (i16 pet id) -> 17 the pet's name, 24 the own look with it
                int id = p.readShort();
                for (Player.Stack pet : session.player.pets) {
                    if (pet.key == id) {
                        this.pet = pet;
                        session.send(17, w -> w.writeUTF((String) TYPES[pet.id][0]));
                        sendLook(0, session);
                    }
                }
                return true;
            }
            case -92: // mount the pet or get off (bool) -> nothing: the client has no answer that sets it mounted
                p.readBoolean();
                return true;
            case 111: { // the look of a player that came into view (i16 id: the session's place + 1) -> 24
                Session other = other(p.readShort());
                if (other != null) {
                    sendLook(session.server.sessions().indexOf(other) + 1, other);
                }
                return true;
            }
            case -100: { // an option of the player menu (i16 id, i8 option): 3 inspect -> 24 the look, 25 the portrait
                int id = p.readShort();
                Session other = other(id);
                if (p.readByte() != 3) {
                    return true;
                }
                if (other == null) {
                    session.send(17, w -> w.writeUTF("not online"));
                    return true;
                }
                sendLook(id, other);
                byte[] png = placeholder();
                session.send(25, w -> {
                    w.writeShort(id);
                    w.writeShort(png.length);
                    w.write(png);
                    w.writeByte(0);
                    w.writeByte(0);
                });
                return true;
            }
            case 68: // put a unit into the warehouse (i16 key) -> 97 (i8 0, i16 key)
            case 69: { // take one out (i16 key) -> 97 (i8 1, i16 key)
                int key = p.readShort();
                Player pl = session.player;
                List<Player.Gear> from = type == 68 ? pl.bag : pl.warehouse;
                Player.Gear g = find(from, key);
                if (g != null) {
                    from.remove(g);
                    (type == 68 ? pl.warehouse : pl.bag).add(g);
                    session.send(97, w -> {
                        w.writeByte(type - 68);
                        w.writeShort(key);
                    });
                }
                return true;
            }
            case 29: { // buy a unit of the NPC shop (i16 its key) -> the bag, or 17 (UTF why) without the gold
                int code = p.readShort() - SHOP;
                Player pl = session.player;
                if (code < 0 || code >= TYPES.length) {
                    return true;
                }
                int price = (Integer) TYPES[code][2];
                if (pl.gold < price) {
                    session.send(17, w -> w.writeUTF("not enough gold"));
                    return true;
                }
                pl.gold -= price;
                pl.bag.add(new Player.Gear(pl.nextKey++, code, 1));
                sendBag();
                return true;
            }
            case -60: { // sell one of a stack to an NPC (i16 key, i8 list: 0 materials, 1 gems) -> 90 (i8 1, i16 item id)
                int key = p.readShort();
                int list = p.readByte();
                Player pl = session.player;
                List<Player.Stack> stacks = list == 0 ? pl.materials : pl.gemStones;
                for (Player.Stack st : stacks) {
                    if (st.key == key) {
                        // as GameSession.consumeItem counts it: one fewer, a fifth of the price once the stack is gone
                        take(stacks, st.id, 1);
                        pl.gold += st.count == 0 ? price(st.id) / 5 : 0;
                        if (list == 1) {
                            sendBag();
                        }
                        session.send(90, w -> {
                            w.writeByte(1);
                            w.writeShort(st.id);
                        });
                        break;
                    }
                }
                return true;
            }
            case 123: { // trade with a player (i8 type, i8 sub type, i16 player id: the session's place + 1) -> 99 (i8 0, i16 id) to both
                p.readByte();
                p.readByte();
                int id = p.readShort();
                List<Session> all = session.server.sessions();
                if (id < 1 || id > all.size() || all.get(id - 1) == session) {
                    return true;
                }
                partner = all.get(id - 1).panel;
                partner.partner = this;
                int mine = all.indexOf(session) + 1;
                session.send(99, w -> {
                    w.writeByte(0);
                    w.writeShort(id);
                });
                partner.session.send(99, w -> {
                    w.writeByte(0);
                    w.writeShort(mine);
                });
                return true;
            }
            case -90: { // offer a unit of the bag in the exchange, or take it back (i8 kind 0, i16 key) -> 65 to both
                int kind = p.readByte();
                int key = p.readShort();
                Player.Gear g = find(session.player.bag, key);
                if (partner == null || kind != 0 || g == null) {
                    return true;
                }
                if (!offer.remove(g)) {
                    offer.add(g);
                }
                agreed = partner.agreed = false;
                sendOffer(session, 0, g);
                sendOffer(partner.session, session.server.sessions().indexOf(session) + 1, g);
                return true;
            }
            case -89: { // yes to the open tab (i8 tab type): in the exchange, once both said yes the offers change hands
                if (p.readByte() != 8 || partner == null) {
                    return true;
                }
                agreed = true;
                if (!partner.agreed) {
                    partner.session.send(99, w -> w.writeByte(3));
                    return true;
                }
                for (Panel side : new Panel[] {this, partner}) {
                    for (Player.Gear g : side.offer) {
                        side.session.player.bag.remove(g);
                        side.partner.session.player.bag.add(g);
                    }
                }
                for (Panel side : new Panel[] {this, partner}) {
                    side.offer.clear();
                    side.agreed = false;
                    side.session.send(99, w -> w.writeByte(2));
                    side.sendBag();
                }
                partner.partner = null;
                partner = null;
                return true;
            }
            case -85: { // craft (i8 n, n x (i16 item id, i8 amount)) -> the items are used up, one unit made: the bag
                Player pl = session.player;
                int made = 0;
                for (int n = p.readByte(); n > 0; n--) {
                    int id = p.readShort();
                    int amount = p.readByte();
                    if (take(pl.materials, id, amount) || take(pl.gemStones, id, amount)) {
                        made += amount;
                    }
                }
                if (made >= 3) { // the table needs three items or more; what comes out is the type their count names
                    pl.bag.add(new Player.Gear(pl.nextKey++, made % TYPES.length, 1));
                }
                sendBag();
                return true;
            }
            case -97: { // fuse (i8 n, n x i16 unit key, 6 x i8 count of the material of each level) -> the bag
                Player pl = session.player;
                List<Player.Gear> units = new java.util.ArrayList<>();
                for (int n = p.readByte(); n > 0; n--) {
                    Player.Gear g = find(pl.bag, p.readShort());
                    if (g != null && !units.contains(g)) {
                        units.add(g);
                    }
                }
                boolean paid = units.size() == 5;
                for (int level = 1; level <= 6; level++) {
                    int count = p.readByte();
                    for (Object[] item : ITEMS) { // a material's level is the last digit of its name
                        if (paid && count > 0 && ((String) item[1]).endsWith("" + level)) {
                            paid = take(pl.materials, (Integer) item[0], count);
                        }
                    }
                }
                if (paid) { // the five units go; one of the centre unit's type (sent first) comes, a grade up
                    pl.bag.removeAll(units);
                    pl.bag.add(new Player.Gear(pl.nextKey++, units.get(0).code, units.get(0).group + 1));
                }
                sendBag();
                return true;
            }
            case -66: // a unit picked (or put back) for the upgrade window (i16 key) -> nothing, the client shows it
            {
                int key = p.readShort();
                upgrading = upgrading == key ? -1 : key;
                return true;
            }
            case -63: // the upgrade (-63) or enhance (-62) confirmed (i8 amount): the unit picked goes up a level for its price,
            case -62: { // an upgrade charm of the stored entries and one of each stack moved into the window -> the bag, 76 the stored entries
                p.readByte();
                Player pl = session.player;
                Player.Gear g = find(pl.bag, upgrading);
                if (g != null && pl.gold >= upgradePrice(g) && pl.stored.remove((Integer) 9)) {
                    pl.gold -= upgradePrice(g);
                    g.upgrade++;
                    for (int key : window) {
                        for (List<Player.Stack> stacks : List.of(pl.materials, pl.gemStones)) {
                            for (Player.Stack st : List.copyOf(stacks)) {
                                if (st.key == key) {
                                    take(stacks, st.id, 1);
                                }
                            }
                        }
                    }
                }
                window.clear();
                sendBag();
                session.world.sendBuffs();
                return true;
            }
            case -67: { // a stack moved into (0) or out of (1) the window's slots (i16 key, i8 direction) -> nothing
                Integer key = (int) p.readShort();
                if (p.readByte() == 0) {
                    window.add(key);
                } else {
                    window.remove(key);
                }
                return true;
            }
            case -65: // the look of a unit put into the upgrade window (i8 mode, i8 category, i16 model, i8 flag)
                p.readByte(); //  -> -65 (u16 length + its image: the blank placeholder, as every icon)
                p.readByte();
                p.readShort();
                p.readByte();
                byte[] look = placeholder();
                session.send(-65, w -> {
                    w.writeShort(look.length);
                    w.write(look);
                });
                return true;
            case -101: { // what was bought into the shop's queue (i8 n, n x ((i8 0, i16 unit key) or (i8 1, i16 item, i16 count)))
                Player pl = session.player; //  -> the units and items in the bag, their price taken: the bag
                for (int n = p.readByte(); n > 0; n--) {
                    if (p.readByte() == 0) {
                        int code = p.readShort() - SHOP;
                        if (code >= 0 && code < TYPES.length && pl.gold >= (Integer) TYPES[code][2]) {
                            pl.gold -= (Integer) TYPES[code][2];
                            pl.bag.add(new Player.Gear(pl.nextKey++, code, 1));
                        }
                    } else {
                        int id = p.readShort();
                        int count = p.readShort();
                        if (pl.gold >= (long) price(id) * count) {
                            pl.gold -= (long) price(id) * count;
                            give(id, count);
                        }
                    }
                }
                sendBag();
                return true;
            }
            case -83: { // the item chosen on a catalogue page (i16 item id) -> one of it in the bag: the bag
                int id = p.readShort();
                for (Object[] item : ITEMS) {
                    if ((Integer) item[0] == id && (Integer) item[4] >= 0) {
                        give(id, 1);
                    }
                }
                sendBag();
                return true;
            }
            case -87: // an entry of the party list answered (i8 index): the client drops it itself; the party is
                // the community area's
                p.readByte();
                return true;
            case -61: { // spend points on an attribute (i8 attribute, i32 points) -> 92
                int slot = p.readByte();
                int n = p.readInt();
                if (slot >= 0 && slot < attributes.length && n > 0 && n <= points) {
                    attributes[slot] += n;
                    points -= n;
                }
                sendAttributes();
                return true;
            }
            case -99: { // learn a skill or raise it by one (i8 skill) -> 92
                int k = p.readByte();
                if (k >= 0 && k < skills.length && skillPoints > 0 && skills[k] < 9) {
                    skills[k]++;
                    skillPoints--;
                }
                sendAttributes();
                return true;
            }
            case -86: { // an entry of the character menu of the equipment tab (i16 character id, i8 entry) -> 17
                p.readShort();
                int entry = p.readByte();
                Player pl = session.player;
                int worn = 0;
                for (Player.Gear g : pl.worn) {
                    worn += (Integer) TYPES[g.code][2];
                }
                int carried = 0;
                for (Player.Gear g : pl.bag) {
                    carried += (Integer) TYPES[g.code][2];
                }
                if (entry == 3) { // change: everything worn goes back into the bag
                    pl.bag.addAll(pl.worn);
                    pl.worn.clear();
                    sendBag();
                    return true;
                }
                String text = entry == 0 ? pl.name + ": " + pl.worn.size() + " worn" : entry == 1 ? pl.gold + " gold"
                        : worn + " worn, " + carried + " in the bag";
                session.send(17, w -> w.writeUTF(text));
                return true;
            }
            case -95: { // a command on a unit of the bag (i16 key, i8 command)
                int key = p.readShort();
                int command = p.readByte();
                Player pl = session.player;
                Player.Gear g = find(pl.bag, key);
                if (g == null) {
                    session.send(17, w -> w.writeUTF("no such unit"));
                    return true;
                }
                switch (command) {
                    case 1: // upgrade: the server's window with the materials
                    case 2: // enhance: with the gems
                        window.clear();
                        session.send(89, w -> {
                            w.writeByte(command - 1);
                            w.writeShort(upgradePrice(g));
                            w.writeByte(command - 1);
                        });
                        return true;
                    case 10: // sold to an NPC at a fifth of its value
                        pl.bag.remove(g);
                        pl.gold += (Integer) TYPES[g.code][2] / 5;
                        session.send(90, w -> {
                            w.writeByte(0);
                            w.writeShort(key);
                        });
                        return true;
                    case 0: // use and equip: worn, instead of what was worn of its category
                    case 6:
                        for (Player.Gear old : List.copyOf(pl.worn)) {
                            if (TYPES[old.code][1].equals(TYPES[g.code][1])) {
                                pl.worn.remove(old);
                                pl.bag.add(old);
                            }
                        }
                        pl.bag.remove(g);
                        pl.worn.add(g);
                        break;
                    case 3: // one more socket
                        g.sockets++;
                        break;
                    case 4: // bound for good
                        g.group = 4;
                        break;
                    case 5: // claimed: the player's own
                        g.owner = pl.name;
                        break;
                    case 7:
                    case 8:
                        g.locked = command == 7;
                        break;
                    case 9:
                        pl.bag.remove(g);
                        break;
                    default:
                        break;
                }
                sendBag();
                return true;
            }
            default:
                return false;
        }
    }

    /** 65: a unit offered in the exchange (or taken back) by the player with this id (0: the client's own). */
    static void sendOffer(Session to, int owner, Player.Gear g) throws IOException {
        to.send(65, w -> {
            w.writeShort(owner);
            w.writeByte(0);
            w.writeByte(0);
            w.writeShort(g.key);
            w.writeShort(g.code);
            w.writeByte(g.upgrade);
            w.writeByte(60);
            w.writeShort(100);
            w.writeShort(100);
            w.writeByte(0);
            w.writeByte(g.group);
            w.writeByte(-1);
            w.writeByte(-1);
            w.writeByte(2);
        });
    }

    /** Puts items into the list their kind belongs to (ITEMS), onto the stack of the same item if there is one. */
    private void give(int id, int count) {
        Player pl = session.player;
        List<Player.Stack> stacks = pl.materials;
        for (Object[] item : ITEMS) {
            if ((Integer) item[0] == id) {
                stacks = (Integer) item[5] == 0 ? pl.questItems : (Integer) item[5] == 1 ? pl.gemStones : pl.materials;
            }
        }
        for (Player.Stack st : stacks) {
            if (st.id == id) {
                st.count += count;
                return;
            }
        }
        stacks.add(new Player.Stack(pl.nextKey++, id, count));
    }

    static int price(int item) {
        for (Object[] i : ITEMS) {
            if ((Integer) i[0] == item) {
                return (Integer) i[2];
            }
        }
        return 0;
    }

    static Player.Gear find(List<Player.Gear> units, int key) {
        for (Player.Gear g : units) {
            if (g.key == key) {
                return g;
            }
        }
        return null;
    }

    /** Takes count of item id from stacks, dropping an empty stack; false when there are not so many. */
    static boolean take(List<Player.Stack> stacks, int id, int count) {
        for (Player.Stack s : stacks) {
            if (s.id == id && s.count >= count) {
                s.count -= count;
                if (s.count == 0) {
                    stacks.remove(s);
                }
                return true;
            }
        }
        return false;
    }

    /** What the client is told on entering the world: the tables, their icons and the bag. */
    void enterWorld() throws IOException {
        session.send(86, w -> {
            w.writeByte(CONSUMABLE_TYPES);
            for (int i = 0; i < CONSUMABLE_TYPES; i++) {
                w.writeUTF("potion " + i);
                w.writeUTF("");
                w.writeByte(i);
                w.writeShort(i);
                w.writeInt(3000);
                w.writeBoolean(true);
            }
            w.writeByte(CONSUMABLE_TYPES);
            for (int i = 0; i < CONSUMABLE_TYPES; i++) {
                w.writeInt(10 * i);
                w.writeInt(50);
            }
            w.writeByte(3);
            for (String country : new String[] {"", "north", "south"}) {
                w.writeUTF(country);
            }
            w.writeShort(TYPES.length);
            for (int code = 0; code < TYPES.length; code++) {
                Object[] t = TYPES[code];
                w.writeShort(code);
                w.writeByte((Integer) t[1]);
                w.writeUTF((String) t[0]);
                w.writeInt((Integer) t[2]);
                w.writeShort(100 + code);
                w.writeByte((Integer) t[3]);
                w.writeByte((Integer) t[4]);
                w.writeShort((Integer) t[5]);
                w.writeShort(-1);
                for (int k = 0; k < 20; k++) {
                    w.writeShort(k < 10 ? 10 + k : 0);
                }
            }
            for (int list = 0; list < 2; list++) {
                int n = list == 0 ? TYPES.length : 0;
                for (Object[] item : ITEMS) {
                    n += list == 0 || (Integer) item[4] >= 0 ? 1 : 0;
                }
                w.writeShort(n);
                for (int code = 0; list == 0 && code < TYPES.length; code++) {
                    // each item type is an item too, sold by the shop at its value
                    w.writeShort(code);
                    w.writeUTF((String) TYPES[code][0]);
                    w.writeUTF("a " + TYPES[code][0]);
                    w.writeInt((Integer) TYPES[code][2]);
                    w.writeByte(0);
                    w.writeByte((Integer) TYPES[code][1]);
                    w.writeByte(0);
                    w.writeBoolean(true);
                    w.writeShort(100 + code);
                    w.writeByte(0);
                    w.writeBoolean(false);
                    w.writeShort(0);
                }
                for (Object[] item : ITEMS) {
                    if (list == 0 || (Integer) item[4] >= 0) {
                        w.writeShort((Integer) item[0]);
                        w.writeUTF((String) item[1]);
                        w.writeUTF("a " + item[1]);
                        w.writeInt((Integer) item[2]);
                        w.writeByte(0);
                        w.writeByte((Integer) item[3]);
                        w.writeByte(1);
                        w.writeBoolean(true);
                        w.writeShort(200 + (Integer) item[0]);
                        w.writeByte(Math.max(0, (Integer) item[4]));
                        w.writeBoolean(true);
                        w.writeShort(0);
                    }
                }
            }
            w.writeByte(4);
            for (int c = 0; c < 4; c++) {
                w.writeByte(skills.length);
                for (int i = 0; i < skills.length; i++) {
                    w.writeUTF("skill " + i);
                    w.writeByte(0);
                }
                w.writeByte(skills.length);
                for (int i = 0; i < skills.length; i++) {
                    w.writeByte(i);
                    w.writeUTF("skill " + i);
                    w.writeShort(SKILL_LEVELS[i]);
                    w.writeUTF("learnt from level " + SKILL_LEVELS[i]);
                }
            }
            w.writeByte(SKILL_COSTS.length);
            for (int cost : SKILL_COSTS) {
                w.writeInt(cost);
            }
            for (int[][] row : POTIONS) {
                w.writeByte(row.length);
                for (int[] potion : row) {
                    w.writeByte(potion[0]);
                    w.writeInt(potion[1]);
                }
            }
        });
        byte[] png = placeholder();
        for (int i = 0; i < CONSUMABLE_TYPES; i++) {
            sendIcon(5500 + i, png);
        }
        for (int code = 0; code < TYPES.length; code++) {
            sendIcon(100 + code, png);
        }
        for (Object[] item : ITEMS) {
            sendIcon(200 + (Integer) item[0], png);
        }
        sendBag();
        sendAttributes();
    }

    /** 92: the attributes, the stats that follow from them, the skill points and levels. */
    void sendAttributes() throws IOException {
        int[] a = attributes;
        int[] stats = {a[0], a[1], a[2], a[3], a[4], a[2] * 2, a[4] * 2, a[1], a[1] / 2, a[0] / 5, 150, 5, 5, 5, 5};
        session.send(92, w -> {
            w.writeInt(points);
            for (int v : stats) {
                w.writeShort(v);
            }
            w.writeInt(skillPoints);
            w.writeByte(skills.length);
            w.write(skills);
        });
    }

    private void sendIcon(int id, byte[] png) throws IOException {
        session.send(87, w -> {
            w.writeShort(id);
            w.writeShort(png.length);
            w.write(png);
        });
    }

    /** Sends the whole bag, the equipment and the money of the Player as they stand now. */
    void sendBag() throws IOException {
        Player pl = session.player;
        session.send(85, w -> {
            w.writeByte(0);
            w.writeLong(pl.gold);
            w.writeInt(pl.coins);
            w.writeByte(pl.bagPages);
            w.writeInt(pl.cooldown);
            w.writeByte(pl.consumables.length);
            for (int c : pl.consumables) {
                w.writeInt(c);
            }
        });
        sendUnits(1, pl.bag);
        sendUnits(3, pl.worn);
        session.send(85, w -> {
            w.writeByte(4);
            w.writeByte(pl.pets.size());
            for (Player.Stack pet : pl.pets) {
                w.writeShort(pet.key);
                w.writeUTF((String) TYPES[pet.id][0]);
            }
        });
        session.send(38, w -> {
            w.writeByte(pl.questItems.size());
            for (Player.Stack s : pl.questItems) {
                w.writeShort(s.key);
                w.writeByte(s.id);
                w.writeShort(s.count);
            }
        });
        sendStacks(pl.materials, 0);
        sendStacks(pl.gemStones, 1);
    }

    private void sendStacks(List<Player.Stack> stacks, int list) throws IOException {
        session.send(39, w -> {
            w.writeShort(stacks.size());
            for (Player.Stack s : stacks) {
                w.writeShort(s.key);
                w.writeShort(s.id);
                w.writeShort(s.count);
            }
            w.writeByte(list);
        });
    }

    private void sendUnits(int section, List<Player.Gear> units) throws IOException {
        session.send(85, w -> {
            w.writeByte(section);
            writeUnits(w, units);
        });
    }

    /** Units in the layout Renderer.readUnits reads. */
    static void writeUnits(DataOutputStream w, List<Player.Gear> units) throws IOException {
        w.writeByte(units.size());
        for (Player.Gear g : units) {
            w.writeShort(g.key);
            w.writeShort(g.code);
            w.writeShort(g.upgrade);
            w.writeByte(g.group);
            w.writeByte(0);
            w.writeByte(g.locked ? 1 : 0);
            w.writeShort(60);
            w.writeShort(100);
            w.writeShort(100);
            w.writeInt((Integer) TYPES[g.code][2]);
            w.writeUTF(g.owner);
            w.writeByte(0);
            w.writeByte(g.sockets);
            w.writeByte(0);
        }
    }

    /** The session of another player in the world by its id (its place among the sessions + 1), null when none. */
    private Session other(int id) {
        List<Session> all = session.server.sessions();
        return id < 1 || id > all.size() || all.get(id - 1) == session || all.get(id - 1).player == null ? null : all.get(id - 1);
    }

    /** 24 the look of a session's character, by the id this client knows it by: what it wears, the pet it called out (one side, no rank). */
    private void sendLook(int id, Session of) throws IOException {
        Player.Stack pet = of.panel.pet;
        session.send(24, w -> {
            w.writeShort(id);
            writeUnits(w, of.player.worn);
            w.writeByte(0);
            w.writeByte(0);
            w.writeUTF("");
            w.writeBoolean(pet != null);
            if (pet != null) {
                w.writeByte(0);
                w.writeShort(pet.id);
                w.writeShort(1);
                w.writeUTF((String) TYPES[pet.id][0]);
                w.writeByte(0);
            }
            w.writeByte(0);
            w.writeByte(0);
        });
    }

    /** The price of the next upgrade or enhance of a unit: a tenth of its value for each level it then has. */
    static int upgradePrice(Player.Gear g) {
        return (Integer) TYPES[g.code][2] / 10 * (g.upgrade + 1);
    }

    /** The blank placeholder image, as PNG. */
    static byte[] placeholder() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png);
        return png.toByteArray();
    }
}
