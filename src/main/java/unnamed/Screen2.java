/*
 * Keeps one shared socket: open connects and starts a PacketReaderTask thread, send writes framed
 * packets under a lock, and reset closes all streams. Once encrypted is set, send and decryptByte
 * each mask bytes with key using their own cycling index, so both indexes start at zero on every
 * open. retryAddress remembers the last opened address for a single reconnect; reset clears it, so
 * a connection closed by reset is not retried.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The socket to the game server. Frames both ways are a type byte, a big-endian u16 length and
 * the payload; PacketReaderTask reads them on its own thread and hands them to the renderer.
 * After a key-exchange packet every byte is masked with the key (see decryptByte).
 */
public final class Screen2 {
    private static Screen2 instance;
    public static int packetsRead;

    public Renderer renderer;
    public StreamConnection connection;
    public DataInputStream stream;
    private DataOutputStream output;
    public boolean running;
    public boolean encrypted;
    public byte[] key;
    /**
     * Position in key for the next received byte; only decryptByte advances it, wrapping at the
     * key length.
     */
    private int readIndex;
    /**
     * Position in key for the next sent byte; advanced only inside the synchronized send.
     */
    private int writeIndex;
    public int bytesRead;
    public long lastPacket;
    private String address;
    /**
     * Set along with address on open, and cleared by reset and after reconnect, so one lost
     * connection gets one retry.
     */
    private String retryAddress;

    public static Screen2 getInstance() {
        return instance == null ? (instance = new Screen2()) : instance;
    }

    /** Opens address ("socket://host:port") and starts the reader; false when it can't be reached. */
    public final boolean open(String address) {
        // Closes any earlier connection first; this also clears retryAddress, which is set again
        // only when the open succeeds.
        reset();
        try {
            this.connection = (StreamConnection) Connector.open(address);
            this.stream = this.connection.openDataInputStream();
            this.output = this.connection.openDataOutputStream();
        } catch (IOException e) {
            // A failed open leaves all streams closed and null, and retryAddress stays cleared.
            reset();
            return false;
        }
        this.address = address;
        this.retryAddress = address;
        // A new connection starts unmasked with both key indexes at zero, so masking restarts at
        // key[0] in both directions.
        this.encrypted = false;
        this.readIndex = 0;
        this.writeIndex = 0;
        // lastPacket starts at the open time rather than at zero.
        this.lastPacket = System.currentTimeMillis();
        // running is set before the reader thread starts; send drops packets while it is false.
        this.running = true;
        new Thread(new PacketReaderTask(this)).start();
        return true;
    }

    /**
     * Synchronized so frames from different threads are not interleaved and writeIndex advances in
     * frame order.
     */
    public final synchronized void send(DataReader packet) {
        if (!this.running) {
            return;
        }
        byte[] payload = packet.getPayload();
        // Frame layout: type byte, length high byte, length low byte, payload; e.g. a 300-byte
        // payload gives type, 0x01, 0x2C and 303 bytes in all. The length field holds only the low
        // 16 bits of the size.
        byte[] frame = new byte[payload.length + 3];
        frame[0] = packet.type;
        frame[1] = (byte) (payload.length >> 8);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        // The whole frame, header included, is masked byte by byte, and the key position carries
        // over from one frame to the next.
        if (this.encrypted) {
            for (int i = 0; i < frame.length; i++) {
                frame[i] ^= this.key[this.writeIndex];
                this.writeIndex = (this.writeIndex + 1) % this.key.length;
            }
        }
        try {
            this.output.write(frame);
            this.output.flush();
        } catch (IOException e) {
            // A failed write stops further sends; the streams stay open until reset.
            this.running = false;
        }
    }

    /** Closes the connection; the reader thread ends without reporting a loss. */
    public final void reset() {
        this.running = false;
        this.retryAddress = null;
        try {
            if (this.stream != null) {
                this.stream.close();
            }
            if (this.output != null) {
                this.output.close();
            }
            if (this.connection != null) {
                this.connection.close();
            }
        } catch (IOException e) {
        }
        // Close errors are ignored, and the fields are nulled regardless so the next open starts
        // from nothing.
        this.stream = null;
        this.output = null;
        this.connection = null;
    }

    /**
     * Unmasks one received byte with the next key byte and advances readIndex, so bytes must be
     * passed in arrival order; with a 4-byte key the fifth byte uses key[0] again.
     */
    public static byte decryptByte(Screen2 s, byte b) {
        byte plain = (byte) (b ^ s.key[s.readIndex]);
        s.readIndex = (s.readIndex + 1) % s.key.length;
        return plain;
    }

    /** The address to try again after a lost connection: the last one opened, once. */
    public static String findRetry(Screen2 s) {
        return s.retryAddress;
    }

    /**
     * Reads retryAddress before open, because open's reset clears it; open sets it again on
     * success, so it is cleared afterwards to allow only one retry.
     */
    public static void reconnect(Screen2 s) {
        String target = s.retryAddress;
        s.open(target);
        s.retryAddress = null;
    }
}
