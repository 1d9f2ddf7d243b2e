/*
 * Stand-in game server, one area of it: chat between players, the pending list, community pages, the event log and the guild (jobs E).
 * It answers each request from the request and the session's state. Packets (request -> answer):
 *   -25 a private message (UTF to, UTF text); no build of this client sends it, another player's does
 *                                          -> 108 to the addressee (UTF line, UTF tab: the sender), and 42 flag 0 its pending list
 *                                             with the sender on it; 17 (UTF why) to the sender when the addressee is not on
 *   250 drop a row of the pending list (UTF name) -> nothing: the client drops the row itself
 *   40 a page of the lists (byte page, byte offset): page 5 -> 111 the guilds; 3, 4, 7 -> 42 (flag = page) the players on,
 *                                             with the fields of those flags
 *   41 the guilds, asked without one (empty) -> 111 the guilds: UTF title, byte n, n x (UTF name, short members, short level,
 *                                             UTF leader, UTF text)
 *   42 the members of the player's guild (byte page) -> 42 flag 1 (UTF guild name, short n, n x player row)
 *   43 the data of a guild (short id, byte part)     -> 112 (UTF text)
 *   44 the information page of a guild (short id)    -> 113 one guild as in 111
 *   45 a guild request (UTF text, byte kind, int value): kind 0 a line to the guild -> 109 (UTF line) to each member on,
 *                                             17 when the text is empty; kind 1 -> 17 the guild's name and member count
 *   56 an option of a list's row menu (byte mode, byte option, short row):
 *        mode 5 option 0 join the guild of the row (the first to join an empty guild leads it) -> 110 (short id, byte rank,
 *                                             UTF name), or 17 when the player has a guild
 *        mode 5 option 5 the members of the guild of the row -> 42 flag 1
 *        mode 1 option 4 the leader puts the member of the row out -> 42 flag 1 to the leader, 110 (-1) to that member if on;
 *                                             17 when the player is not the leader or the row is the leader's
 *        any other -> 42 flag 1 the player's guild again, or 17 when it has none
 *   -58 leave the guild (empty): a member leaves; the leader's leaving disbands it -> 110 (-1) to each who loses it
 * A player row of 42 is: UTF name, byte level, byte rank, byte units (0), short score, byte tier, and for flags 3, 4, 7 and 8
 * long, int, byte, and for flag 7 two ints more (the guild's members and its room).
 * On entering the world (GameServer's 12) -> 110 the character's guild, or none.
 * With each 110 -> 114 the timed effects the guild gives its members: two lists of byte n, n x (int count, short icon,
 * int value, int seconds); the first list has one slot: the effect of the guild's level (count 0 without a guild); the
 * second is empty.
 * The guilds are kept for the whole server, as is each character's pending list. No NPC function is this area's.
 */
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Community {
    private final Session session;

    /** A guild: its id, name, level, text, and members (name, rank: 0 the leader, 1 a member), leader first. */
    static final class Guild {
        final int id;
        final String name;
        final String text;
        final List<String[]> members = new ArrayList<>();

        Guild(int id, String name, String text, String... members) {
            this.id = id;
            this.name = name;
            this.text = text;
            for (int i = 0; i < members.length; i++) {
                this.members.add(new String[] {members[i], i == 0 ? "0" : "1"});
            }
        }
    }

    private static final int ROOM = 20;
    private static final List<Guild> GUILDS = new ArrayList<>(List.of(
            new Guild(1, "Oakhold", "keepers of the old road", "Elder", "Wren"),
            new Guild(2, "Ashvale", "a hall with no one in it yet")));
    private static final Map<String, List<String>> PENDING = new HashMap<>();

    Community(Session session) {
        this.session = session;
    }

    /**
     * Opens what an NPC's function leads to when it is one of this area's screens: the function id, and the
     * entry of its menu (-1 for the function itself). False when it is not this area's.
     */
    boolean openForNpc(int function, int entry) throws IOException {
        return false;
    }

    /** Tells the client that entered the world its character's guild. */
    void enterWorld() throws IOException {
        synchronized (GUILDS) {
            sendGuild(this.session, guildOf(this.session.player.name));
        }
    }

    /** Answers a request of this area; false when the type is not one of its own. */
    boolean handle(int type, DataInputStream p) throws IOException {
        if (this.session.player == null) {
            return false;
        }
        String me = this.session.player.name;
        synchronized (GUILDS) {
            Guild mine = guildOf(me);
            switch (type) {
                case -25: {
                    String to = p.readUTF();
                    String line = me + ": " + p.readUTF();
                    Session them = online(to);
                    if (them == null) {
                        this.session.send(17, w -> w.writeUTF(to + " is not on"));
                        break;
                    }
                    List<String> pending = PENDING.computeIfAbsent(to, k -> new ArrayList<>());
                    if (!pending.contains(me)) {
                        pending.add(me);
                    }
                    them.send(108, w -> { w.writeUTF(line); w.writeUTF(me); });
                    them.send(42, w -> rows(w, 0, "", pending));
                    break;
                }
                case (byte) 250:
                    PENDING.getOrDefault(me, new ArrayList<>()).remove(p.readUTF());
                    break;
                case 40: {
                    int page = p.readByte();
                    if (page == 5) {
                        sendGuilds();
                        break;
                    }
                    List<String> on = new ArrayList<>();
                    for (Session s : this.session.server.sessions()) {
                        if (s.player != null) {
                            on.add(s.player.name);
                        }
                    }
                    this.session.send(42, w -> rows(w, page, "", on));
                    break;
                }
                case 41:
                    sendGuilds();
                    break;
                case 42:
                case 43:
                case 44:
                    if (mine == null) {
                        this.session.send(17, w -> w.writeUTF("no guild"));
                    } else if (type == 42) {
                        sendMembers(this.session, mine);
                    } else if (type == 43) {
                        StringBuilder text = new StringBuilder(mine.name + ": " + mine.text + ".");
                        for (String[] m : mine.members) {
                            text.append(' ').append(m[0]);
                        }
                        this.session.send(112, w -> w.writeUTF(text.toString()));
                    } else {
                        this.session.send(113, w -> entry(w, mine));
                    }
                    break;
                case 45: {
                    String text = p.readUTF();
                    int kind = p.readByte();
                    if (mine == null || kind == 0 && text.isEmpty()) {
                        this.session.send(17, w -> w.writeUTF(mine == null ? "no guild" : "nothing to say"));
                    } else if (kind == 0) {
                        for (String[] m : mine.members) {
                            Session s = online(m[0]);
                            if (s != null) {
                                s.send(109, w -> w.writeUTF(me + ": " + text));
                            }
                        }
                    } else {
                        this.session.send(17, w -> w.writeUTF(mine.name + ", " + mine.members.size() + " of " + ROOM));
                    }
                    break;
                }
                case 56: {
                    int mode = p.readByte();
                    int option = p.readByte();
                    int row = p.readShort();
                    if (mode == 5 && row >= 0 && row < GUILDS.size()) {
                        Guild g = GUILDS.get(row);
                        if (option == 5) {
                            sendMembers(this.session, g);
                        } else if (mine != null) {
                            this.session.send(17, w -> w.writeUTF("already in " + mine.name));
                        } else {
                            g.members.add(new String[] {me, g.members.isEmpty() ? "0" : "1"});
                            sendGuild(this.session, g);
                        }
                    } else if (mine == null) {
                        this.session.send(17, w -> w.writeUTF("no guild"));
                    } else if (mode == 1 && option == 4) {
                        if (!"0".equals(mine.members.get(0)[1]) || !mine.members.get(0)[0].equals(me) || row <= 0 || row >= mine.members.size()) {
                            this.session.send(17, w -> w.writeUTF("only the leader puts a member out"));
                            break;
                        }
                        Session out = online(mine.members.remove(row)[0]);
                        if (out != null) {
                            sendGuild(out, null);
                        }
                        sendMembers(this.session, mine);
                    } else {
                        sendMembers(this.session, mine);
                    }
                    break;
                }
                case -58:
                    if (mine != null) {
                        boolean disband = mine.members.get(0)[0].equals(me);
                        for (String[] m : new ArrayList<>(mine.members)) {
                            if (disband || m[0].equals(me)) {
                                mine.members.remove(m);
                                Session s = online(m[0]);
                                if (s != null) {
                                    sendGuild(s, null);
                                }
                            }
                        }
                        if (disband) {
                            GUILDS.remove(mine);
                        }
                    }
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    private static Guild guildOf(String name) {
        for (Guild g : GUILDS) {
            for (String[] m : g.members) {
                if (m[0].equals(name)) {
                    return g;
                }
            }
        }
        return null;
    }

    private Session online(String name) {
        for (Session s : this.session.server.sessions()) {
            if (s.player != null && s.player.name.equals(name)) {
                return s;
            }
        }
        return null;
    }

    private void sendGuilds() throws IOException {
        List<Guild> list = new ArrayList<>(GUILDS);
        this.session.send(111, w -> {
            w.writeUTF("");
            w.writeByte(list.size());
            for (Guild g : list) {
                entry(w, g);
            }
        });
    }

    /** A guild's level: one more for each five members. */
    private static int level(Guild g) {
        return 1 + g.members.size() / 5;
    }

    private static void entry(DataOutputStream w, Guild g) throws IOException {
        w.writeUTF(g.name);
        w.writeShort(g.members.size());
        w.writeShort(level(g));
        w.writeUTF(g.members.isEmpty() ? "" : g.members.get(0)[0]);
        w.writeUTF(g.text);
    }

    /** The player's guild, or none (null): 110. */
    private static void sendGuild(Session s, Guild g) throws IOException {
        String name = s.player.name;
        s.send(110, w -> {
            w.writeShort(g == null ? -1 : g.id);
            String rank = "1";
            for (String[] m : g == null ? List.<String[]>of() : g.members) {
                if (m[0].equals(name)) {
                    rank = m[1];
                }
            }
            w.writeByte(g == null ? -1 : Integer.parseInt(rank));
            w.writeUTF(g == null ? "" : g.name);
        });
        s.send(114, w -> {
            w.writeByte(1);
            w.writeInt(g == null ? 0 : 1);
            w.writeShort(0);
            w.writeInt(g == null ? 0 : level(g));
            w.writeInt(0);
            w.writeByte(0);
        });
    }

    private static void sendMembers(Session s, Guild g) throws IOException {
        List<String> names = new ArrayList<>();
        for (String[] m : g.members) {
            names.add(m[0]);
        }
        s.send(42, w -> rows(w, 1, g.name, names));
    }

    /** 42: byte flag, UTF title, short n, n player rows (rank: the guild rank, -1 without one). */
    private static void rows(DataOutputStream w, int flag, String title, List<String> names) throws IOException {
        w.writeByte(flag);
        w.writeUTF(title);
        w.writeShort(names.size());
        for (String n : names) {
            Guild g = guildOf(n);
            int rank = -1;
            for (String[] m : g == null ? List.<String[]>of() : g.members) {
                if (m[0].equals(n)) {
                    rank = Integer.parseInt(m[1]);
                }
            }
            w.writeUTF(n);
            w.writeByte(1);
            w.writeByte(rank);
            w.writeByte(0);
            w.writeShort(0);
            w.writeByte(0);
            if (flag == 3 || flag == 4 || flag == 7 || flag == 8) {
                w.writeLong(System.currentTimeMillis());
                w.writeInt(0);
                w.writeByte(0);
                if (flag == 7) {
                    w.writeInt(g == null ? 0 : g.members.size());
                    w.writeInt(ROOM);
                }
            }
        }
    }
}
