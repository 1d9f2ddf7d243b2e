/*
 * Stand-in game server, one area of it: the wheel, its grid of prizes, the card pick and the item panel (jobs F).
 * It answers each request from the request and the session's state. Packets (request -> answer):
 *   NPC function 3 (World hands it over), entry 0 -> 48 the wheel's prizes: byte 0, byte 0, byte n,
 *                                           n x (byte kind, short icon, UTF text, byte m, m x UTF lines, byte 1 held)
 *   87 spin (byte stake: the grid's selected cell) -> 48 byte 1, byte 3, 3 x byte the prizes hit, drawn at random;
 *                                           17 (UTF why) when the stake is no prize of the grid
 *   NPC function 3, entry 1                -> 66 a new deal: byte cards (5, 7 or 9), byte n, n x UTF the prizes on them
 *   53 pick (byte card)                    -> 67 byte card, UTF its prize, byte n, n x UTF every card's prize;
 *                                           17 (UTF why) when nothing is dealt, the deal was picked already or no such card
 *   NPC function 3, entry 2                -> 52 the item panel: byte 0, UTF title, byte n (up to 8), n x (UTF label, byte kind 0-2, byte count)
 *   58 (byte item, byte kind)              -> kind 0: 52 byte 1, byte item, UTF its text; kind 2: the same with the panel's help;
 *                                           kind 1: the item is taken out of the panel, 52 the panel again;
 *                                           17 (UTF why) when there is no such item or the panel was not sent
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class Minigames {
    /** The NPC function this area opens: entry 0 the wheel's prizes, 1 the card pick, 2 the item panel. */
    static final int FUNCTION = 3;
    private static final String[] PRIZES = {"gold", "potion", "gem", "scroll", "ticket", "feather"};

    private final Session session;
    private final Random random = new Random();
    /** The cards of the current deal (indexes into PRIZES), null when none is dealt; whether it was picked. */
    private int[] cards;
    private boolean picked;
    /** The item panel: each item's label, kind and count; whether it was sent to the client. */
    private final List<Object[]> panel = new ArrayList<>();
    private boolean panelSent;

    Minigames(Session session) {
        this.session = session;
        for (int i = 0; i < 5; i++) {
            this.panel.add(new Object[] {PRIZES[i], (byte) (i % 3), (byte) (i + 1)});
        }
    }

    /**
     * Opens what an NPC's function leads to when it is one of this area's screens: the function id, and the
     * entry of its menu (-1 for the function itself). False when it is not this area's.
     */
    boolean openForNpc(int function, int entry) throws IOException {
        if (function != FUNCTION) {
            return false;
        }
        switch (entry) {
            case 0:
                this.session.send(48, w -> {
                    w.writeByte(0);
                    w.writeByte(0);
                    w.writeByte(PRIZES.length);
                    for (int i = 0; i < PRIZES.length; i++) {
                        w.writeByte(i % 3);
                        w.writeShort(i);
                        w.writeUTF(PRIZES[i]);
                        w.writeByte(1);
                        w.writeUTF(PRIZES[i] + " of the wheel");
                        w.writeByte(1);
                    }
                });
                return true;
            case 1:
                this.cards = new int[5 + 2 * this.random.nextInt(3)];
                for (int i = 0; i < this.cards.length; i++) {
                    this.cards[i] = this.random.nextInt(PRIZES.length);
                }
                this.picked = false;
                this.session.send(66, w -> {
                    w.writeByte(this.cards.length);
                    w.writeByte(PRIZES.length);
                    for (String prize : PRIZES) {
                        w.writeUTF(prize);
                    }
                });
                return true;
            case 2:
                sendPanel();
                return true;
            default:
                return false;
        }
    }

    /** Answers a request of this area; false when the type is not one of its own. */
    boolean handle(int type, DataInputStream p) throws IOException {
        switch (type) {
            case 87: {
                int stake = p.readByte();
                if (stake < 0 || stake >= PRIZES.length) {
                    refuse("nothing staked");
                    return true;
                }
                byte[] hits = new byte[3];
                for (int i = 0; i < hits.length; i++) {
                    hits[i] = (byte) this.random.nextInt(PRIZES.length);
                }
                this.session.send(48, w -> {
                    w.writeByte(1);
                    w.writeByte(hits.length);
                    w.write(hits);
                });
                return true;
            }
            case 53: {
                int card = p.readByte();
                if (this.cards == null || this.picked || card < 0 || card >= this.cards.length) {
                    refuse("no card to pick");
                    return true;
                }
                this.picked = true;
                this.session.send(67, w -> {
                    w.writeByte(card);
                    w.writeUTF(PRIZES[this.cards[card]]);
                    w.writeByte(this.cards.length);
                    for (int c : this.cards) {
                        w.writeUTF(PRIZES[c]);
                    }
                });
                return true;
            }
            case 58: {
                int item = p.readByte();
                int kind = p.readByte();
                if (!this.panelSent || item < 0 || item >= this.panel.size()) {
                    refuse("no such item");
                    return true;
                }
                if (kind == 1) {
                    this.panel.remove(item);
                    sendPanel();
                    return true;
                }
                String text = kind == 2 ? "help of the panel" : this.panel.get(item)[0] + " in the panel";
                this.session.send(52, w -> {
                    w.writeByte(1);
                    w.writeByte(item);
                    w.writeUTF(text);
                });
                return true;
            }
            default:
                return false;
        }
    }

    private void sendPanel() throws IOException {
        this.panelSent = true;
        this.session.send(52, w -> {
            w.writeByte(0);
            w.writeUTF("item panel");
            w.writeByte(this.panel.size());
            for (Object[] item : this.panel) {
                w.writeUTF((String) item[0]);
                w.writeByte((Byte) item[1]);
                w.writeByte((Byte) item[2]);
            }
        });
    }

    private void refuse(String why) throws IOException {
        this.session.send(17, w -> w.writeUTF(why));
    }
}
