/*
 * Stand-in game server: the state of the character a session plays, which more than one area reads.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

final class Player {
    final String name;
    short map = 1;
    short x = 5;
    short y = 5;
    int hp = 100;
    int maxHp = 100;
    int mp = 50;
    int maxMp = 50;

    // What the character carries (the character panel's model; the auction house and the purchases
    // read and change it too, then call session.panel.sendBag()): gold (the client's Enemy.gold) and the
    // premium coins (MapUnit.gems); the pages of the bag (42 places each); the seconds until the
    // consumables 14-18 can be used again; the count of each consumable type (index into the client's
    // MapUnit.records, 0 unused); stacks of quest items, gems and materials (key, item id, count); the pets (id, type code); the
    // equipment units in the bag, worn and in the warehouse. Panel.sendBag sends them all: packet 85
    // (money and counts, bag units, warehouse units, worn units, pets), 38 (quest items), 39 (materials, gems).
    long gold = 5000;
    int coins = 30;
    int bagPages = 1;
    final int[] consumables = new int[97];
    int cooldown = 0;
    final List<Stack> pets = new ArrayList<>(List.of(new Stack(801, 7, 1)));
    final List<Stack> questItems = new ArrayList<>(List.of(new Stack(301, 11, 1)));
    final List<Stack> gemStones = new ArrayList<>(List.of(new Stack(401, 20, 4)));
    final List<Stack> materials = new ArrayList<>(List.of(new Stack(501, 30, 6)));
    final List<Gear> bag = new ArrayList<>(List.of(new Gear(601, 2, 1), new Gear(602, 0, 1), new Gear(605, 1, 1)));
    final List<Gear> worn = new ArrayList<>(List.of(new Gear(603, 3, 1)));
    final List<Gear> warehouse = new ArrayList<>(List.of(new Gear(604, 1, 1)));
    short nextKey = 700;
    /** The own stored entries (the client's ActorSprite.debuffList, sent with the buffs, 76): 9 is an upgrade charm, which an upgrade or enhance uses up. */
    final List<Integer> stored = new ArrayList<>(List.of(9, 9));

    /** A stack of one item type: the server's key for it, the item id, how many. */
    static final class Stack {
        final int key;
        final int id;
        int count;

        Stack(int key, int id, int count) {
            this.key = key;
            this.id = id;
            this.count = count;
        }
    }

    /**
     * One equipment unit: its key (the client's Unit.level), its type code (ItemType.code), its grade
     * (Unit.group: 0 plain, 1 refinable, 4 bound for good), its upgrade level, its sockets, locked, and the name it is
     * bound to ("" when free).
     */
    static final class Gear {
        final int key;
        final int code;
        int group;
        int upgrade;
        int sockets;
        boolean locked;
        String owner = "";

        Gear(int key, int code, int group) {
            this.key = key;
            this.code = code;
            this.group = group;
        }
    }

    Player(String name) {
        this.name = name;
        // three of the potion 2 (none of the potion 1), five of 7, three of 8, two of the scroll 14
        this.consumables[2] = 3;
        this.consumables[7] = 5;
        this.consumables[8] = 3;
        this.consumables[14] = 2;
    }
}
