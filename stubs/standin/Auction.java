/*
 * Stand-in game server, one area of it: the auction house: listings, bids, proceeds (jobs D).
 * It answers each request from the request and the session's state. Packets (request -> answer):
 *   NPC function 21, entry 1 (World hands it over)       -> the lists below, then 56 (i8 -1): the client opens the auction house
 *   -51 search (i8 category, i32 level, i8 grade, i8 sort, i8 least upgrade)
 *                                                         -> 56 list 1: the listings of that category whose type's level is at
 *                                                            most level, of that grade, upgraded at least that far, sorted (0 price
 *                                                            up, 1 price down, 2 bid up, 3 bid down)
 *   -52 search by name (UTF part of the type's name)      -> 56 list 1
 *   -53 a page of a list (i8 list, i16 page)              -> 56 that list at that page
 *   -54 bid (i16 key, i32 amount)                         -> the bid stands (the last bidder gets his bid back in his balance, the
 *                                                            amount leaves the gold), or 17 (UTF why): no such listing, one's own,
 *                                                            not above the bid and below the price, not gold enough
 *   -55 buy out (i16 key)                                 -> the price leaves the gold, the item waits in the buyer's proceeds, the
 *                                                            price in the seller's balance, the last bid goes back; or 17 (UTF why)
 *   -56 list an item of the bag (i16 unit key, i32 lowest bid, 0 for buy-out only, i32 price)
 *                                                         -> the unit leaves the bag for a new listing; or 17 (UTF why)
 *   -57 (i8 0) collect the balance                        -> the balance goes to the gold
 *   -57 (i8 1, i16 key) take an item of the proceeds      -> it goes into the bag
 *   -57 (i8 2, i16 key) withdraw one's own listing        -> it goes back to the proceeds, its bid to the bidder; or 17 (UTF why)
 * After each change: the bag (Panel.sendBag), then every list at the page the client last asked for:
 *   56 (i8 list, i8 n, n x listing, [list 3: i64 balance], i16 pages); lists: 0 the newest listings, 1 the last search,
 *   2 the listings one has bid on, 3 the proceeds (items to take), 4 one's own listings.
 *   A listing: i16 key, i8 rank, i16 type code, i8 upgrade, i8 ammo, i16 max health, i16 health, i8 sockets filled,
 *   i8 sockets, i8 grade, i8 weapon, i8 mode, i8 tier, i8 unit type, i8 special, UTF name, UTF seller, UTF bidder,
 *   i32 price, i32 bid, i64 end (ms), UTF note, i8 e, e x (u8 stat, i16 value).
 * The listings are the whole server's (the seller "merchant" has some from the start); the proceeds and
 * balances are kept by character name.
 */
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Auction {
    static final int FUNCTION = 21;
    static final int PAGE = 3;
    private static final List<Listing> listings = new ArrayList<>();
    private static final Map<String, List<Listing>> proceeds = new HashMap<>();
    private static final Map<String, Long> balances = new HashMap<>();
    private static int nextKey = 1001;

    static {
        // type code, upgrade, grade, bid, price
        int[][] seeds = {{1, 3, 1, 200, 1500}, {0, 0, 0, 0, 600}, {2, 0, 0, 100, 400}, {3, 1, 2, 0, 900},
                         {1, 5, 1, 0, 2500}, {1, 0, 1, 50, 800}, {1, 2, 1, 0, 1000}, {1, 4, 1, 0, 1800}};
        for (int[] s : seeds) {
            Player.Gear g = new Player.Gear(0, s[0], s[2]);
            g.upgrade = s[1];
            listings.add(new Listing(g, "merchant", s[3], s[4]));
        }
    }

    /** A unit up for sale: its key, the unit, who sells it, the bid standing and by whom, the buy-out price. */
    static final class Listing {
        final int key = nextKey++;
        final Player.Gear gear;
        final String seller;
        int bid;
        String bidder = "";
        final int price;

        Listing(Player.Gear gear, String seller, int bid, int price) {
            this.gear = gear;
            this.seller = seller;
            this.bid = bid;
            this.price = price;
        }
    }

    private final Session session;
    /** The last search's listings (list 1) and the page the client last asked for of each list. */
    private final List<Listing> found = new ArrayList<>();
    private final int[] pages = new int[5];

    Auction(Session session) {
        this.session = session;
    }

    /**
     * Opens what an NPC's function leads to when it is one of this area's screens: the function id, and the
     * entry of its menu (-1 for the function itself). False when it is not this area's.
     */
    boolean openForNpc(int function, int entry) throws IOException {
        if (function != FUNCTION || entry != 1) {
            return false;
        }
        sendLists();
        session.send(56, w -> w.writeByte(-1));
        return true;
    }

    /** Answers a request of this area; false when the type is not one of its own. */
    boolean handle(int type, DataInputStream p) throws IOException {
        String why = null;
        synchronized (listings) {
            switch (type) {
                case -51: {
                    int category = p.readByte();
                    int level = p.readInt();
                    int grade = p.readByte();
                    int sort = p.readByte();
                    int upgrade = p.readByte();
                    found.clear();
                    for (Listing l : listings) {
                        Object[] t = Panel.TYPES[l.gear.code];
                        if ((Integer) t[1] == category && (Integer) t[5] <= level && l.gear.group == grade
                                && l.gear.upgrade >= upgrade) {
                            found.add(l);
                        }
                    }
                    Comparator<Listing> order = Comparator.comparingInt(l -> sort < 2 ? l.price : l.bid);
                    found.sort(sort % 2 == 0 ? order : order.reversed());
                    pages[1] = 0;
                    sendList(1);
                    return true;
                }
                case -52: {
                    String part = p.readUTF().toLowerCase();
                    found.clear();
                    for (Listing l : listings) {
                        if (((String) Panel.TYPES[l.gear.code][0]).contains(part)) {
                            found.add(l);
                        }
                    }
                    pages[1] = 0;
                    sendList(1);
                    return true;
                }
                case -53: {
                    int list = p.readByte();
                    pages[list] = p.readShort();
                    sendList(list);
                    return true;
                }
                case -54:
                    why = bid(find(p.readShort()), p.readInt());
                    break;
                case -55:
                    why = buyOut(find(p.readShort()));
                    break;
                case -56:
                    why = sell(p.readShort(), p.readInt(), p.readInt());
                    break;
                case -57:
                    why = collect(p.readByte(), p);
                    break;
                default:
                    return false;
            }
        }
        if (why != null) {
            String text = why;
            session.send(17, w -> w.writeUTF(text));
        } else {
            session.panel.sendBag();
            sendLists();
        }
        return true;
    }

    private static Listing find(int key) {
        for (Listing l : listings) {
            if (l.key == key) {
                return l;
            }
        }
        return null;
    }

    private String bid(Listing l, int amount) {
        Player pl = session.player;
        if (l == null) {
            return "no such listing";
        }
        if (l.seller.equals(pl.name)) {
            return "your own listing";
        }
        if (amount <= l.bid || amount >= l.price) {
            return "a bid must be above " + l.bid + " and below " + l.price;
        }
        if (pl.gold < amount) {
            return "not gold enough";
        }
        refundBid(l);
        pl.gold -= amount;
        l.bid = amount;
        l.bidder = pl.name;
        return null;
    }

    private String buyOut(Listing l) {
        Player pl = session.player;
        if (l == null) {
            return "no such listing";
        }
        if (l.seller.equals(pl.name)) {
            return "your own listing";
        }
        if (pl.gold < l.price) {
            return "not gold enough";
        }
        refundBid(l);
        pl.gold -= l.price;
        listings.remove(l);
        proceeds.computeIfAbsent(pl.name, n -> new ArrayList<>()).add(l);
        balances.merge(l.seller, (long) l.price, Long::sum);
        return null;
    }

    /** The bid standing on a listing goes back to its bidder's balance. */
    private static void refundBid(Listing l) {
        if (!l.bidder.equals("")) {
            balances.merge(l.bidder, (long) l.bid, Long::sum);
            l.bidder = "";
        }
    }

    private String sell(int key, int bid, int price) {
        Player pl = session.player;
        Player.Gear gear = null;
        for (Player.Gear g : pl.bag) {
            if (g.key == key) {
                gear = g;
            }
        }
        if (gear == null) {
            return "no such unit in the bag";
        }
        if (price <= 0 || bid < 0 || bid >= price) {
            return "the lowest bid must be below the price";
        }
        pl.bag.remove(gear);
        listings.add(new Listing(gear, pl.name, bid, price));
        return null;
    }

    private String collect(int what, DataInputStream p) throws IOException {
        Player pl = session.player;
        if (what == 0) {
            pl.gold += balances.getOrDefault(pl.name, 0L);
            balances.remove(pl.name);
            return null;
        }
        int key = p.readShort();
        if (what == 1) {
            List<Listing> mine = proceeds.getOrDefault(pl.name, new ArrayList<>());
            for (Listing l : mine) {
                if (l.key == key) {
                    mine.remove(l);
                    Player.Gear g = new Player.Gear(pl.nextKey++, l.gear.code, l.gear.group);
                    g.upgrade = l.gear.upgrade;
                    pl.bag.add(g);
                    return null;
                }
            }
            return "nothing to take";
        }
        Listing l = find(key);
        if (l == null || !l.seller.equals(pl.name)) {
            return "not your listing";
        }
        refundBid(l);
        listings.remove(l);
        proceeds.computeIfAbsent(pl.name, n -> new ArrayList<>()).add(l);
        return null;
    }

    /** Every list at the page the client last asked for. */
    private void sendLists() throws IOException {
        for (int list = 0; list < 5; list++) {
            sendList(list);
        }
    }

    private void sendList(int list) throws IOException {
        String me = session.player.name;
        List<Listing> all = new ArrayList<>();
        long balance;
        synchronized (listings) {
            if (list == 0) {
                all.addAll(listings);
                all.sort(Comparator.comparingInt((Listing l) -> l.key).reversed());
                all = all.subList(0, Math.min(PAGE, all.size()));
            } else if (list == 1) {
                all.addAll(found);
                all.retainAll(listings);
            } else if (list == 3) {
                all.addAll(proceeds.getOrDefault(me, new ArrayList<>()));
            } else {
                for (Listing l : listings) {
                    if ((list == 2 ? l.bidder : l.seller).equals(me)) {
                        all.add(l);
                    }
                }
            }
            balance = balances.getOrDefault(me, 0L);
        }
        int pageCount = (all.size() + PAGE - 1) / PAGE;
        int page = Math.max(0, Math.min(pages[list], pageCount - 1));
        List<Listing> shown = all.subList(page * PAGE, Math.min(all.size(), page * PAGE + PAGE));
        session.send(56, w -> {
            w.writeByte(list);
            w.writeByte(shown.size());
            for (Listing l : shown) {
                write(w, l);
            }
            if (list == 3) {
                w.writeLong(balance);
            }
            w.writeShort(pageCount);
        });
    }

    private static void write(DataOutputStream w, Listing l) throws IOException {
        w.writeShort(l.key);
        w.writeByte(0);
        w.writeShort(l.gear.code);
        w.writeByte(l.gear.upgrade);
        w.writeByte(0);
        w.writeShort(100);
        w.writeShort(100);
        w.writeByte(0);
        w.writeByte(0);
        w.writeByte(l.gear.group);
        w.writeByte(-1);
        w.writeByte(0);
        w.writeByte(-1);
        w.writeByte(2);
        w.writeByte(0);
        w.writeUTF(l.gear.owner);
        w.writeUTF(l.seller);
        w.writeUTF(l.bidder);
        w.writeInt(l.price);
        w.writeInt(l.bid);
        w.writeLong(System.currentTimeMillis() + 86400000L);
        w.writeUTF("");
        w.writeByte(0);
    }
}
