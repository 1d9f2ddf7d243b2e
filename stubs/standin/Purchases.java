/*
 * Stand-in game server, one area of it: purchases with money and gold (jobs G).
 * It answers each request from the request and the session's state. Packets (request -> answer):
 *   NPC function 2 (or 28), entry 1 of its menu        -> 120 the NPC's priced menu (MainMenuAction2), empty
 *   55 a priced entry of it (i8 part: 0 the armour, 1 the weapons, 2 both)
 *                                                      -> the price (a tenth of the base value of each worn piece of
 *                                                         that part, as MapUnit.getPrice) taken from the gold when it
 *                                                         is enough, then the bag (Panel.sendBag)
 * No SMS is answered here: the client's SMS send has no transport and fails (unpaid).
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;

final class Purchases {
    private final Session session;

    Purchases(Session session) {
        this.session = session;
    }

    /**
     * Opens what an NPC's function leads to when it is one of this area's screens: the function id, and the
     * entry of its menu (-1 for the function itself). False when it is not this area's.
     */
    boolean openForNpc(int function, int entry) throws IOException {
        if ((function == 2 || function == 28) && entry == 1) {
            session.send(120, w -> { });
            return true;
        }
        return false;
    }

    /** Answers a request of this area; false when the type is not one of its own. */
    boolean handle(int type, DataInputStream p) throws IOException {
        switch (type) {
            case 55: {
                int part = p.readByte();
                Player pl = session.player;
                long price = price(pl, part);
                if (pl.gold >= price) {
                    pl.gold -= price;
                }
                session.panel.sendBag();
                return true;
            }
            default:
                return false;
        }
    }

    /** The price of a part of the worn equipment: 0 the armour, 1 the weapons (categories 3 to 7), 2 both. */
    private static long price(Player pl, int part) {
        long armour = 0;
        long weapons = 0;
        for (Player.Gear g : pl.worn) {
            int category = (Integer) Panel.TYPES[g.code][1];
            int tenth = (Integer) Panel.TYPES[g.code][2] / 10;
            if (category >= 3 && category <= 7) {
                weapons += tenth;
            } else {
                armour += tenth;
            }
        }
        return part == 0 ? armour : part == 1 ? weapons : armour + weapons;
    }
}
