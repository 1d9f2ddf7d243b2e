/*
 * Wraps one protocol packet in either direction: the one-argument constructor builds an in-memory
 * output stream for a packet to send, and the two-argument one reads a received payload. Only one
 * of input and out is set on each packet.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One packet of the game-server protocol: a type byte and a payload. An incoming packet is read
 * through input; an outgoing one is written through out and sent by the transport.
 */
public final class DataReader {
    public byte type;
    public DataInputStream input;
    public DataOutputStream out;
    private ByteArrayOutputStream buffer;

    public DataReader(byte type) {
        this.type = type;
        this.buffer = new ByteArrayOutputStream();
        this.out = new DataOutputStream(this.buffer);
    }

    public DataReader(byte type, byte[] payload) {
        this.type = type;
        this.input = new DataInputStream(new ByteArrayInputStream(payload));
    }

    /**
     * Needs the sending constructor, because buffer is only created there.
     */
    public final byte[] getPayload() {
        return this.buffer.toByteArray();
    }

    /**
     * Closes whichever stream the packet has; any IOException from closing is swallowed.
     */
    public final void release() {
        try {
            if (this.out != null) {
                this.out.close();
            }
            if (this.input != null) {
                this.input.close();
            }
        } catch (IOException e) {
        }
    }
}
