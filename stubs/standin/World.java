/*
 * Stand-in game server, one area of it: the world: moving, targets, fights, NPCs, quests, revive, chat lines and the server's prompts (jobs B).
 * It answers each request from the request and the session's state. Packets (request -> answer):
 *   4 position (i16 x, i16 y, pixels)                  -> kept (the character's tile); 73 each unit that came into view; 74 when the monster is near
 *   100 the world is up (empty)                        -> 82 where portals lead, 75 own state, 76 (as for 88), 73 each unit (the gold and counts came with the bag, Panel.enterWorld)
 *                                                         in view, 51 the quests
 *   5 change map (i16 map, i16 x, i16 y; -1 for the map's spawn; map 0, where the guide ends, is the town, map 1)
 *                                                      -> 16 the map (short map, u16 length + map data, short x, short y), 73 its units
 *   106 attack a monster (i16 id, i8 skill)            -> 36 the hit (i16 attacker, i8 skill, i32 damage, i8 sprite, i8 kind, i8 no text,
 *                                                         i8 n, n x (i16 id, i32 hp)), then 74 the monster strikes back
 *                                                         (i16 unit, i16 target, i32 damage, i32 hp after); a player at 0 hp is dead,
 *                                                         and 40 stops it (i16 unit 0, i8 flag 0)
 *   -98 cast a skill (i16 target, i8 level)            -> 36 the hit when the target is a monster
 *   101 revive / 102 back to town (empty)              -> 16 the map (101: where the character fell, 102: the spawn map),
 *                                                         64 the stats at full hp
 *   104 use an item (i16 type)                         -> one fewer, a potion restores what Panel.POTIONS says (a scroll 14-18 starts its cooldown): the bag (Panel.sendBag) and 64 the stats
 *   108 use an object (i8 type, i16 id)                -> 115 it is picked up (i8 type, i16 picker 0, i16 object; 3: the item, one unit as
 *                                                         Renderer.readUnits reads it; 4: i16 kind 0 money, i16 amount), the unit leaves the map;
 *                                                         then a gate (4): the bag (Panel.sendBag) with the gold past 100000000; a trap (3): 81 a full bag (42)
 *   103 talk to an NPC (i16 id)                        -> 77 form 2: the function menu of its function (i8 function)
 *   109 an NPC's function (i8 function)                -> the world's own functions (7, 10): 77 form 2 its menu; others: the area that opens it
 *                                                         (Session.openForNpc), else 77 form 2 its menu
 *   115 an entry of a function menu (i8 function, i8 entry)
 *                                                      -> function 7: entry 0 offers a teleport to the market 29 (75), entry 1 heals (64); function 10: entry 0 opens
 *                                                         the option menu (77 form 0), 1 the text prompt (77 form 1), 2 the two-field form (77 form 3);
 *                                                         function 21 entry 0: 39 the quest items held, then 80 the selection of those that fit
 *                                                         (UTF title, i16 id, i8 mode, i8 column, i8 n, n x (UTF name, i8 amount, i16 first item));
 *                                                         others: the area that opens it (Session.openForNpc)
 *   117 accept the teleport offered (empty)            -> 16 the map offered, 73 its units
 *   125 whether to play the guide (bool)               -> yes: 16 the guide's map 105 (an NPC above the character), 73 its NPC
 *   1 a quest's step (i8 step, i16 id, i8 variant)     -> on offer: taken on, 51 mode 0 (no offers left) and mode 1 (to hand in at NPC 20,
 *                                                         its closing lines); to hand in: done, 51 mode 0 and mode 3 (the slot's task
 *                                                         done, a state no NPC menu lists), the bag with the reward in gold (100) and
 *                                                         76 the reward buff (8)
 *   88 the own sync (empty)                            -> 76 the own values, buffs and debuffs
 *   209 (-47 as a byte) a sprite sheet's data (i8 slot, i8 id, i16 index)
 *                                                      -> 78 (i8 slot, i8 id, i16 index, u16 length + data): empty, no art is had
 *   110 a chat line (UTF text)                         -> 83 to every other session in the world (i16 speaker, UTF text): the speaker is the
 *                                                         other player (2), who stands for the other connections
 *   (map 1, map 29)                                    -> 79 a personal stall: another player's on map 1, the own on the market 29 (i16 owner,
 *                                                         i16 marker, i16 x, i16 y, UTF name, i8 frames, i32 seconds, bool open, i8 offset, i8 style)
 *   119 an option of a server menu (i16 menu, i8 type, i8 option)
 *                                                      -> 45 the question whether to go on with it (i8 mode 0, UTF text, i16 the option)
 *   116 an entry of a stall's menu (i16 stall, i8 action), 121 the answer to the question (i16 id, bool yes), 120 the text of a server
 *   menu (i16 menu, i8 type, UTF text), 107 the two-field form (i8 handler, UTF title, UTF first, UTF second)
 *                                                      -> kept (the last answer)
 *   60 an area skill (i8 skill, i8 n, n x i16 target)  -> each monster hit loses 10 hp
 * Packets the world sends (client ids 73-84): 73 a unit in view (i8 kind, i16 template, i16 id, i16 x, i16 y, i8 rank, i32 frame, i8 mode,
 *   i8 counter, bool visible); 75 the own skill levels, mp and offers (i8 n, n x i8, i32 mp, i16 teleport map, i16 revive); 77 a prompt (i8 form: 0 option
 *   menu i16 menu, i8 type, i8 n, n x UTF; 1 text prompt i16 menu, i8 type, UTF text, i16 max length; 2 function menu i8 function; 3 two-field
 *   form i8 handler, UTF title, UTF text); 81 the own bag of items (i8 n, n x i16 item);
 *   82 where portals lead (i8 n, n x i16 map entered at once; i8 n groups: i16 group, i8 m, m x i16 map, i8 t, t x (i16 target, i8 k,
 *   k x (UTF label, i16 map))); 83 another player's line (i16 speaker, UTF text); 76 the own values, buffs, debuffs (i64 time, i8 n,
 *   n x i32, i8 n, n x i16 buff, i8 n, n x i16 debuff).
 * The NPCs of map 1 (one table, NPCS): id, tile, function. Functions 7 and 10 are the world's own. What the others open
 * (Session.openForNpc): 21 (function 2) entry 0 the shop, 1 the priced menu, 2 the item shop, 3 the unit shop, 4 the craft table, 5 the fusion; 22 (function 3) entries 0-2
 * the wheel's prizes, the card deal, the item panel; 25 (function 21) entry 1 the auction house; 27 (function 25) entry 0
 * the warehouse. Functions 2 and 3 get no menu from a building that builds it here (only a bubble): theirs ask the server.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class World {
    /** The NPCs of map 1: id, tile x, tile y, function (7, 10 and entry 0 of 21 are the world's own), subtype (0: it talks and gives quests, 2: a function building, 3: one that asks the server for its function). */
    static final int[][] NPCS = {
        {20, 9, 9, 7, 0},
        {21, 3, 12, 2, 3},
        {22, 6, 12, 3, 3},
        {23, 9, 12, 7, 2},
        {24, 12, 9, 10, 2},
        {25, 12, 12, 21, 2},
        {26, 15, 12, 22, 2},
        {27, 17, 7, 25, 2},
        {28, 15, 2, 12, 2},
        {29, 15, 9, 12, 3},
    };
    static final int MONSTER = 10;
    static final int OTHER_PLAYER = 2;
    static final int QUEST = 1;

    private final Session session;
    private final List<int[]> units = new ArrayList<>();
    /** Pixels of the character on its map. */
    int x;
    int y;
    int pendingTeleport = -1;
    /** Whether the monster has struck unprovoked since the character last came to life. */
    boolean aggro;
    /** The quest's stage: 0 on offer, 1 taken on (to hand in), 2 done. */
    int quest;
    /** The last answer to a prompt the world opened. */
    String lastAnswer;

    World(Session session) {
        this.session = session;
    }

    /** Answers a request of this area; false when the type is not one of its own. */
    boolean handle(int type, DataInputStream p) throws IOException {
        Player player = this.session.player;
        if (player == null) {
            return false;
        }
        switch (type) {
            case 4:
                this.x = p.readShort();
                this.y = p.readShort();
                player.x = (short) (this.x / 16);
                player.y = (short) (this.y / 16);
                aggro(player);
                view();
                return true;
            case 100:
                sendPortals();
                sendOwnState();
                sendBuffs();
                sendUnits(player.map);
                sendQuests();
                return true;
            case 5: {
                // map 0, where the guide sends the character on, is the town: map 1
                int map = p.readShort();
                int tx = p.readShort();
                int ty = p.readShort();
                enter(map == 0 ? 1 : map, tx < 0 ? 5 : tx, ty < 0 ? 5 : ty);
                return true;
            }
            case 125:
                if (p.readBoolean()) {
                    enter(105, 5, 8);
                }
                return true;
            case 106:
            case -98: {
                int id = p.readShort();
                int skill = p.readByte();
                int[] unit = unit(id);
                if (unit == null || unit[0] != 1) {
                    return true;
                }
                unit[8] = Math.max(0, unit[8] - 10);
                this.session.send(36, w -> {
                    w.writeShort(0);
                    w.writeByte(skill);
                    w.writeInt(10);
                    w.writeByte(0);
                    w.writeByte(0);
                    w.writeByte(1);
                    w.writeByte(1);
                    w.writeShort(id);
                    w.writeInt(unit[8]);
                });
                if (unit[8] > 0 && type == 106) {
                    strike(unit);
                }
                return true;
            }
            case 102:
                enter(1, 5, 5);
                // fall through: back at the spawn at full hp
            case 101:
                this.aggro = false;
                player.hp = player.maxHp;
                if (type == 101) { // revived where the character fell: the map again, which ends the client's wait for it
                    enter(player.map, player.x, player.y);
                }
                sendStats();
                return true;
            case 104: {
                int item = p.readShort();
                if (item > 0 && item < player.consumables.length && player.consumables[item] > 0) {
                    player.consumables[item]--;
                    for (int[] potion : Panel.POTIONS[0]) {
                        if (potion[0] == item) {
                            player.hp = Math.min(player.maxHp, player.hp + potion[1]);
                        }
                    }
                    for (int[] potion : Panel.POTIONS[1]) {
                        if (potion[0] == item) {
                            player.mp = Math.min(player.maxMp, player.mp + potion[1]);
                        }
                    }
                    player.cooldown = item >= 14 && item <= 18 ? 60 : player.cooldown;
                }
                this.session.panel.sendBag();
                sendStats();
                return true;
            }
            case 108: {
                // the object is picked up first (115); then a gate pays out past the money cap, a trap fills the bag
                int kind = p.readByte();
                sendPicked(kind, p.readShort(), 100000001L);
                if (kind == 4) {
                    player.gold += 100000001L;
                    this.session.panel.sendBag();
                } else {
                    this.session.send(81, w -> {
                        w.writeByte(42);
                        for (int i = 0; i < 42; i++) {
                            w.writeShort(1);
                        }
                    });
                }
                return true;
            }
            case 103: {
                int[] npc = npc(p.readShort());
                if (npc != null) {
                    sendFunctionMenu(npc[3]);
                }
                return true;
            }
            case 109: {
                int function = p.readByte();
                if (function == 7 || function == 10 || !this.session.openForNpc(function, -1)) {
                    sendFunctionMenu(function);
                }
                return true;
            }
            case 115: {
                int function = p.readByte();
                int entry = p.readByte();
                if (function == 7 && entry == 0) {
                    this.pendingTeleport = 29;
                    sendOwnState();
                } else if (function == 7 && entry == 1) {
                    player.hp = player.maxHp;
                    sendStats();
                } else if (function == 10 && entry == 0) {
                    this.session.send(77, w -> {
                        w.writeByte(0);
                        w.writeShort(function);
                        w.writeByte(entry);
                        w.writeByte(3);
                        for (int i = 0; i < 3; i++) {
                            w.writeUTF("option " + i);
                        }
                    });
                } else if (function == 10 && entry == 1) {
                    this.session.send(77, w -> {
                        w.writeByte(1);
                        w.writeShort(function);
                        w.writeByte(entry);
                        w.writeUTF("");
                        w.writeShort(12);
                    });
                } else if (function == 10 && entry == 2) {
                    this.session.send(77, w -> {
                        w.writeByte(3);
                        w.writeByte(function);
                        w.writeUTF("form");
                        w.writeUTF("");
                    });
                } else if (function == 21 && entry == 0) {
                    // the quest items held (39: i16 n, n x (i16 key, i16 item, i16 count), i8 list 0), then the selection
                    // of those that fit item 10 (80)
                    this.session.send(39, w -> {
                        w.writeShort(2);
                        w.writeShort(1);
                        w.writeShort(10);
                        w.writeShort(2);
                        w.writeShort(2);
                        w.writeShort(12);
                        w.writeShort(1);
                        w.writeByte(0);
                    });
                    this.session.send(80, w -> {
                        w.writeUTF("items");
                        w.writeShort(QUEST);
                        w.writeByte(0);
                        w.writeByte(0);
                        w.writeByte(1);
                        w.writeUTF("item");
                        w.writeByte(2);
                        w.writeShort(10);
                    });
                } else if (!this.session.openForNpc(function, entry)) {
                    System.err.println("stand-in: no area opens entry " + entry + " of function " + function);
                }
                return true;
            }
            case 117:
                if (this.pendingTeleport != -1) {
                    int map = this.pendingTeleport;
                    this.pendingTeleport = -1;
                    enter(map, 5, 5);
                    sendOwnState();
                }
                return true;
            case 1: {
                int step = p.readByte();
                if (p.readShort() != QUEST || step != 1) {
                    return true;
                }
                if (this.quest == 0) {
                    this.quest = 1;
                    sendQuests();
                } else if (this.quest == 1) {
                    this.quest = 2;
                    player.gold += 100;
                    sendQuests();
                    this.session.panel.sendBag();
                    sendBuffs();
                }
                return true;
            }
            case 110: {
                String text = p.readUTF();
                for (Session other : this.session.server.sessions()) {
                    if (other != this.session && other.player != null) {
                        other.send(83, w -> {
                            w.writeShort(OTHER_PLAYER);
                            w.writeUTF(text);
                        });
                    }
                }
                return true;
            }
            case 116:
                this.lastAnswer = p.readShort() + "/" + p.readByte();
                return true;
            case 119: {
                this.lastAnswer = p.readShort() + "/" + p.readByte() + "/" + p.readByte();
                int option = Integer.parseInt(this.lastAnswer.substring(this.lastAnswer.lastIndexOf('/') + 1));
                this.session.send(45, w -> {
                    w.writeByte(0);
                    w.writeUTF("sure?");
                    w.writeShort(option);
                });
                return true;
            }
            case 88:
                sendBuffs();
                return true;
            case -47: {
                // 209 on the wire: a sprite sheet's data; no art is had here, so it comes empty
                byte slot = p.readByte();
                byte sheet = p.readByte();
                short index = p.readShort();
                this.session.send(78, w -> {
                    w.writeByte(slot);
                    w.writeByte(sheet);
                    w.writeShort(index);
                    w.writeShort(0);
                });
                return true;
            }
            case 121:
                this.lastAnswer = p.readShort() + "/" + p.readBoolean();
                return true;
            case 60: {
                p.readByte();
                for (int n = p.readByte(); n > 0; n--) {
                    int[] unit = unit(p.readShort());
                    if (unit != null && unit[0] == 1) {
                        unit[8] = Math.max(0, unit[8] - 10);
                    }
                }
                return true;
            }
            case 120:
                this.lastAnswer = p.readShort() + "/" + p.readByte() + "/" + p.readUTF();
                return true;
            case 107:
                this.lastAnswer = p.readByte() + "/" + p.readUTF() + "/" + p.readUTF() + "/" + p.readUTF();
                return true;
            default:
                return false;
        }
    }

    /** A living monster within three tiles of the character strikes once as it first comes near; after that only when attacked, until the character revives. */
    private void aggro(Player player) throws IOException {
        int[] monster = unit(MONSTER);
        boolean near = monster != null && monster[8] > 0 && player.hp > 0
                && Math.abs(monster[3] - player.x) <= 3 && Math.abs(monster[4] - player.y) <= 3;
        if (near && !this.aggro) {
            this.aggro = true;
            strike(monster);
        }
    }

    /** The monster strikes the character for 30; at no hp left the character stops (40). */
    private void strike(int[] monster) throws IOException {
        Player player = this.session.player;
        player.hp = Math.max(0, player.hp - 30);
        this.session.send(74, w -> {
            w.writeShort(monster[2]);
            w.writeShort(0);
            w.writeInt(30);
            w.writeInt(player.hp);
        });
        if (player.hp == 0) {
            // the fallen character stops where it is (40: i16 unit, i8 flag 0)
            this.session.send(40, w -> {
                w.writeShort(0);
                w.writeByte(0);
            });
        }
    }

    /**
     * A ground object the character picked up (115): the item (type 3) goes into the bag, a gate (type 4) pays money
     * (kind 0), its amount as far as the client's i16 holds it; the unit leaves the map.
     */
    private void sendPicked(int kind, int id, long amount) throws IOException {
        Player player = this.session.player;
        Player.Gear item = new Player.Gear(player.nextKey++, 0, 0);
        if (kind == 3) {
            player.bag.add(item);
        }
        this.units.remove(unit(id));
        this.session.send(115, w -> {
            w.writeByte(kind);
            w.writeShort(0);
            w.writeShort(id);
            if (kind == 3) {
                Panel.writeUnits(w, List.of(item));
            } else {
                w.writeShort(0);
                w.writeShort((int) Math.min(amount, Short.MAX_VALUE));
            }
        });
    }

    private int[] npc(int id) {
        for (int[] n : NPCS) {
            if (n[0] == id) {
                return n;
            }
        }
        return null;
    }

    private int[] unit(int id) {
        for (int[] u : this.units) {
            if (u[2] == id) {
                return u;
            }
        }
        return null;
    }

    /** Puts the character on a map at a tile (kept inside the wall around it): the map, then what stands on it. */
    void enter(int map, int x, int y) throws IOException {
        int tx = Math.max(1, Math.min(18, x));
        int ty = Math.max(1, Math.min(13, y));
        Player player = this.session.player;
        player.map = (short) map;
        player.x = (short) tx;
        player.y = (short) ty;
        byte[] data = map(map);
        this.session.send(16, w -> {
            w.writeShort(map);
            w.writeShort(data.length);
            w.write(data);
            w.writeShort(tx);
            w.writeShort(ty);
        });
        sendUnits(map);
    }

    /**
     * The map data, in the form Transition.load reads: map 1 has a portal to map 2 at its left side,
     * map 2 one at its right side to the gate map 3, whose way out is a choice (sendPortals()); map 29
     * is the market (the map data's extras).
     */
    static byte[] map(int map) {
        return GameServer.map(20, 15, map == 29, map == 1 ? new int[][] {{1, 7, 2, 16, 7}} : map == 2 ? new int[][] {{18, 7, 3, 0, 0}} : new int[0][]);
    }

    /** Where portals lead: maps 1 and 2 are entered at once; from the group of map 2, the gate to map 3 offers maps 1 and 29. */
    private void sendPortals() throws IOException {
        this.session.send(82, w -> {
            w.writeByte(2);
            w.writeShort(1);
            w.writeShort(2);
            w.writeByte(1);
            w.writeShort(0);
            w.writeByte(1);
            w.writeShort(2);
            w.writeByte(1);
            w.writeShort(3);
            w.writeByte(2);
            w.writeUTF("north");
            w.writeShort(1);
            w.writeUTF("market");
            w.writeShort(29);
        });
    }

    /** The units of a map: kind, template, id, tile x, tile y, mode, hp. */
    private void sendUnits(int map) throws IOException {
        this.units.clear();
        if (map == 105) {
            this.units.add(new int[] {2, 0, 40, 5, 2, 0, 0, 0, 1});
        }
        if (map == 1) {
            this.units.add(new int[] {1, 50, MONSTER, 9, 5, 0, 0, 0, 100});
            this.units.add(new int[] {0, 0, OTHER_PLAYER, 5, 9, 0, 0, 0, 100});
            this.units.add(new int[] {3, 0, 30, 2, 5, 0, 0, 0, 1});
            this.units.add(new int[] {4, 0, 31, 14, 5, 0, 0, 0, 1});
            for (int[] n : NPCS) {
                this.units.add(new int[] {2, n[3], n[0], n[1], n[2], n[4], 0, 0, 1});
            }
        }
        view();
        if (map == 1) {
            stall(3, 24, 216);
        } else if (map == 29) {
            stall(0, 8, 8);
        }
    }

    /**
     * A personal stall (x, y in pixels): on map 1 one of a player who is not in view (3), on the
     * market map 29 the character's own (id 0, the id the client knows itself by), in its corner.
     */
    private void stall(int owner, int x, int y) throws IOException {
        this.session.send(79, w -> {
            w.writeShort(owner);
            w.writeShort(-1);
            w.writeShort(x);
            w.writeShort(y);
            w.writeUTF("stall");
            w.writeByte(0);
            w.writeInt(600);
            w.writeBoolean(true);
            w.writeByte(0);
            w.writeByte(0);
        });
    }

    /** Sends each unit that has come into the character's view (9 by 11 tiles each way, less than the client keeps); index 6 keeps whether it is in view. */
    private void view() throws IOException {
        Player player = this.session.player;
        for (int[] u : this.units) {
            boolean near = Math.abs(u[3] - player.x) <= 9 && Math.abs(u[4] - player.y) <= 11;
            boolean came = near && u[6] == 0;
            u[6] = near ? 1 : 0;
            if (!came) {
                continue;
            }
            this.session.send(73, w -> {
                w.writeByte(u[0]);
                w.writeShort(u[1]);
                w.writeShort(u[2]);
                w.writeShort(u[3] * 16 + 8);
                w.writeShort(u[4] * 16 + 8);
                w.writeByte(0);
                w.writeInt(0);
                w.writeByte(u[5]);
                w.writeByte(-1);
                w.writeBoolean(true);
            });
        }
    }

    /** The own skill levels (every skill at level 1) and the teleport offered. */
    void sendOwnState() throws IOException {
        this.session.send(75, w -> {
            w.writeByte(16);
            for (int i = 0; i < 16; i++) {
                w.writeByte(1);
            }
            w.writeInt(this.session.player.mp);
            w.writeShort(this.pendingTeleport);
            w.writeShort(-1);
        });
    }

    /** The quests: the one NPC 20 offers while on offer, and the one to hand in there once taken on. */
    private void sendQuests() throws IOException {
        this.session.send(51, w -> {
            w.writeByte(0);
            w.writeByte(this.quest == 0 ? 1 : 0);
            if (this.quest == 0) {
                w.writeShort(QUEST);
                w.writeByte(1);
                w.writeUTF("q");
                w.writeByte(20);
                w.writeUTF("1a|b|1c|d");
                w.writeByte(0);
                w.writeByte(1);
            }
        });
        if (this.quest == 1) {
            this.session.send(51, w -> {
                w.writeByte(1);
                w.writeByte(1);
                w.writeShort(QUEST);
                w.writeByte(0);
                w.writeUTF("q");
                w.writeByte(20);
                w.writeUTF("1e|f|1g");
                w.writeUTF("");
                w.writeUTF("");
            });
        }
        if (this.quest == 2) {
            this.session.send(51, w -> {
                w.writeByte(3);
                w.writeByte(1);
                w.writeShort(QUEST);
                w.writeByte(0);
                w.writeUTF("q");
            });
        }
    }

    /** The own values, buffs and debuffs (the answer to the sync request 88): once the quest is done, its reward is buff 8; the debuffs are the stored entries (Player.stored). */
    void sendBuffs() throws IOException {
        this.session.send(76, w -> {
            w.writeLong(System.currentTimeMillis());
            w.writeByte(0);
            w.writeByte(this.quest == 2 ? 1 : 0);
            if (this.quest == 2) {
                w.writeShort(8);
            }
            w.writeByte(this.session.player.stored.size());
            for (int type : this.session.player.stored) {
                w.writeShort(type);
            }
        });
    }

    private void sendFunctionMenu(int function) throws IOException {
        this.session.send(77, w -> {
            w.writeByte(2);
            w.writeByte(function);
        });
    }

    void sendStats() throws IOException {
        Player player = this.session.player;
        this.session.send(64, w -> {
            w.writeShort(0);
            w.writeInt(player.maxHp);
            w.writeInt(player.maxMp);
            w.writeShort(0);
            w.writeInt(player.hp);
        });
    }
}
