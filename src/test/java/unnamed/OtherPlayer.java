/*
 * Acts as a second client on a raw socket to the game server. The constructor connects and starts
 * a daemon reader that records the type of every packet that arrives. It then sends login,
 * character creation and enter-world, and blocks on the replies to them. Tests then use send for
 * further packets and await to consume the types that arrived.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Another player: a raw client of the stand-in in the client's framing (a type byte, a u16 length, the payload) that
 * logs in, makes a character and enters the world, and keeps the types of the packets it is sent.
 */
final class OtherPlayer {
    final Socket socket;
    final DataOutputStream out;
    /**
     * Packet types in arrival order; the reader thread adds to it and await removes from it,
     * always under its lock.
     */
    final List<Integer> got = new ArrayList<>();

    OtherPlayer(String name) throws Exception {
        this.socket = new Socket("127.0.0.1", Phone.standIn.gameServer().port());
        this.out = new DataOutputStream(this.socket.getOutputStream());
        DataInputStream in = new DataInputStream(this.socket.getInputStream());
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    // The reader keeps only the type byte and skips the payload by its u16 length;
                    // it ends quietly when the socket closes.
                    int type = in.readByte();
                    in.skipBytes(in.readUnsignedShort());
                    synchronized (this.got) {
                        this.got.add(type);
                    }
                }
            } catch (IOException e) {
                // gone
            }
        });
        t.setDaemon(true);
        t.start();
        // The login is followed by a wait for type 15. Creation and enter go out back to back, and
        // type 64 marks that entering has finished.
        send(11, w -> { w.writeUTF(name); w.writeUTF("pw"); w.writeByte(0); });
        await(15);
        send(14, w -> { w.writeUTF(name); w.writeByte(0); w.writeByte(0); });
        send(12, w -> w.writeByte(0));
        await(64);
    }

    void send(int type, standin.GameServer.Body body) throws IOException {
        // The body is written to a buffer first, so that its length is known before the header
        // goes out.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        body.write(new DataOutputStream(b));
        this.out.writeByte(type);
        this.out.writeShort(b.size());
        this.out.write(b.toByteArray());
        this.out.flush();
    }

    /** Waits for a packet of this type to come, and takes it off the list. */
    boolean await(int type) throws InterruptedException {
        // The cast to Integer makes remove work by value rather than by index, and each successful
        // await consumes exactly one occurrence of the type.
        return Phone.waitFor(() -> { synchronized (this.got) { return this.got.remove((Integer) type); } }, 5000);
    }
}
