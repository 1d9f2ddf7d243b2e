/*
 * Stand-in for the game server, which can't be had. Plain Java on 127.0.0.1, speaking the
 * client's framing both ways: a type byte, a big-endian u16 length, the payload. It never sends
 * a key exchange, so the stream stays plain. It keeps a little state (accounts with their
 * characters) and answers each request from the request and that state:
 *   11 login (UTF name, UTF password, byte server)      -> 11 (byte 1) and 15 the characters, or 11 (byte 0, UTF why)
 *   14 create (UTF name, byte class, byte code, byte side, byte mode, byte server)
 *                                                        -> 15 the characters, or 17 (UTF why) when the name is taken
 *   12 select (byte slot)                                -> 75 the own skill levels (World), then 16 enter the world: short map, u16 length + map data, short x, short y (tiles),
 *                                                           then 64 the character's stats (short id, int maxHp, int maxMp, short, int hp),
 *                                                           then what Panel.enterWorld sends (the game's tables, the bag) and what
 *                                                           Community.enterWorld sends (the character's guild)
 *   13 delete or bring back (byte slot)                  -> 15 the characters, the slot's kind turned 0 <-> 1
 *   -24 news (byte 0)                                    -> -24 (UTF text)
 *   81, 82, 71 leave                                     -> the connection is closed
 * Any other request goes to the session's areas (Session), one file each, whose headers list their packets.
 * A character on the list is: UTF name, byte kind, short level, byte class code.
 * It is plain: enough for each screen to run the client's own code, not a game's rules.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer implements Runnable {
    private final ServerSocket socket;
    private final Map<String, Account> accounts = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final Map<Integer, byte[]> lastPayloads = new HashMap<>();
    private final List<Integer> received = new ArrayList<>();

    static final class Account {
        final String password;
        final List<String[]> characters = new ArrayList<>();

        Account(String password) {
            this.password = password;
        }
    }

    private GameServer(ServerSocket socket) {
        this.socket = socket;
    }

    /** Starts on port, or on a free port below 32768 when port is 0: the server list carries the port as a short. */
    public static GameServer start(int port) throws IOException {
        ServerSocket socket = null;
        for (int p = port == 0 ? 20000 : port; socket == null; p++) {
            try {
                socket = new ServerSocket(p, 10, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                if (port != 0 || p >= 32767) {
                    throw e;
                }
            }
        }
        GameServer server = new GameServer(socket);
        Thread t = new Thread(server, "stand-in game server");
        t.setDaemon(true);
        t.start();
        return server;
    }

    public int port() {
        return this.socket.getLocalPort();
    }

    public void stop() throws IOException {
        this.socket.close();
    }

    public void run() {
        while (!this.socket.isClosed()) {
            try {
                Socket client = this.socket.accept();
                Thread t = new Thread(() -> serve(client), "stand-in session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            Session session = new Session(this, out);
            synchronized (this.sessions) {
                this.sessions.add(session);
            }
            Account account = null;
            while (true) {
                byte type = in.readByte();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                DataInputStream p = new DataInputStream(new java.io.ByteArrayInputStream(payload));
                synchronized (this.received) {
                    this.received.add((int) type);
                    this.lastPayloads.put((int) type, payload);
                }
                switch (type) {
                    case 11: {
                        String name = p.readUTF();
                        String password = p.readUTF();
                        synchronized (this.accounts) {
                            Account known = this.accounts.get(name);
                            if (known == null) {
                                known = new Account(password);
                                this.accounts.put(name, known);
                            }
                            if (!known.password.equals(password)) {
                                send(out, 11, w -> { w.writeByte(0); w.writeUTF("wrong password"); });
                                break;
                            }
                            account = known;
                            session.account = known;
                        }
                        send(out, 11, w -> w.writeByte(1));
                        sendCharacters(out, account);
                        break;
                    }
                    case 14: {
                        if (account == null) {
                            break;
                        }
                        String name = p.readUTF();
                        byte row = p.readByte();
                        byte code = p.readByte();
                        if (taken(name)) {
                            send(out, 17, w -> w.writeUTF("name taken"));
                            break;
                        }
                        synchronized (this.accounts) {
                            account.characters.add(new String[] {name, "0", "1", String.valueOf(code), String.valueOf(row)});
                        }
                        sendCharacters(out, account);
                        break;
                    }
                    case 12: {
                        if (account == null) {
                            break;
                        }
                        int slot = p.readByte();
                        if (slot < 0 || slot >= account.characters.size()) {
                            send(out, 17, w -> w.writeUTF("no such character"));
                            break;
                        }
                        session.player = new Player(account.characters.get(slot)[0]);
                        Player player = session.player;
                        session.menus.enterWorld();
                        // the own skill levels come first: the world sets its skill keys up as it enters
                        session.world.sendOwnState();
                        byte[] map = World.map(player.map);
                        send(out, 16, w -> {
                            w.writeShort(player.map);
                            w.writeShort(map.length);
                            w.write(map);
                            w.writeShort(player.x);
                            w.writeShort(player.y);
                        });
                        // the character's own stats: short id (the client's own, 0), int maxHp, int maxMp, short, int hp
                        send(out, 64, w -> {
                            w.writeShort(0);
                            w.writeInt(player.maxHp);
                            w.writeInt(player.maxMp);
                            w.writeShort(0);
                            w.writeInt(player.hp);
                        });
                        session.panel.enterWorld();
                        session.community.enterWorld();
                        break;
                    }
                    case 13: {
                        if (account == null) {
                            break;
                        }
                        int slot = p.readByte();
                        synchronized (this.accounts) {
                            if (slot >= 0 && slot < account.characters.size()) {
                                String[] c = account.characters.get(slot);
                                c[1] = "0".equals(c[1]) ? "1" : "0";
                            }
                        }
                        sendCharacters(out, account);
                        break;
                    }
                    case -24:
                        send(out, -24, w -> w.writeUTF("news of the stand-in server"));
                        break;
                    case 81:
                    case 82:
                    case 71:
                        return;
                    default:
                        session.handle(type, p);
                        break;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Whether a packet of this type has come in. */
    public boolean received(int type) {
        synchronized (this.received) {
            return this.received.contains(type);
        }
    }

    /** How many packets of this type have come in. */
    public int count(int type) {
        synchronized (this.received) {
            int n = 0;
            for (int t : this.received) {
                n += t == type ? 1 : 0;
            }
            return n;
        }
    }

        /** The payload of the last packet of this type that came in, or null. */
    public byte[] lastPayload(int type) {
        synchronized (this.received) {
            return this.lastPayloads.get(type);
        }
    }

    /** Sends a packet with no payload to every client connected now (the server's questions 69-72). */
    public void ask(int type) {
        push(type, w -> { });
    }

    /** Sends a packet to every client connected now, as the server does when it opens something itself. */
    public void push(int type, Body body) {
        synchronized (this.sessions) {
            for (int i = this.sessions.size() - 1; i >= 0; i--) {
                try {
                    send(this.sessions.get(i).out, type, body);
                } catch (IOException e) {
                    this.sessions.remove(i);
                }
            }
        }
    }

    /** The sessions connected now, oldest first. */
    public List<Session> sessions() {
        synchronized (this.sessions) {
            return new ArrayList<>(this.sessions);
        }
    }

    /** Drops every connection, as a server that goes away does. */
    public void dropAll() throws IOException {
        synchronized (this.sessions) {
            for (Session s : this.sessions) {
                s.out.close();
            }
            this.sessions.clear();
        }
    }

    private boolean taken(String name) {
        synchronized (this.accounts) {
            for (Account a : this.accounts.values()) {
                for (String[] c : a.characters) {
                    if (c[0].equalsIgnoreCase(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void sendCharacters(DataOutputStream out, Account account) throws IOException {
        List<String[]> list;
        synchronized (this.accounts) {
            list = new ArrayList<>(account.characters);
        }
        send(out, 15, w -> {
            w.writeByte(list.size());
            for (String[] c : list) {
                w.writeUTF(c[0]);
                w.writeByte(Integer.parseInt(c[1]));
                w.writeShort(Integer.parseInt(c[2]));
                w.writeByte(Integer.parseInt(c[3]));
            }
        });
    }

    /**
     * A map in the form Transition.load reads: open ground, a wall around it, whether it has the
     * extras (a market), and portal cells (x, y, map, x, y there).
     */
    static byte[] map(int width, int height, boolean extras, int[][] portals) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(width);
        b.write(height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                b.write(x == 0 || y == 0 || x == width - 1 || y == height - 1 ? 1 : 0);
            }
        }
        b.write(255); // no blocks of cells
        b.write(255); // no single cells
        b.write(255); // no points
        b.write(extras ? 1 : 0);
        b.write(portals.length);
        for (int[] c : portals) {
            b.write(c[0]);
            b.write(c[1]);
            b.write(c[2] & 0xFF); // the target map, low byte first
            b.write(c[2] >> 8);
            b.write(c[3]);
            b.write(c[4]);
        }
        b.write(0);   // no map actors
        return b.toByteArray();
    }

    public interface Body {
        void write(DataOutputStream w) throws IOException;
    }

    static void send(DataOutputStream out, int type, Body body) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        body.write(new DataOutputStream(buffer));
        byte[] payload = buffer.toByteArray();
        synchronized (out) {
            out.writeByte(type);
            out.writeShort(payload.length);
            out.write(payload);
            out.flush();
        }
    }
}
