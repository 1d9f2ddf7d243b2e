/*
 * Reads framed packets from the owner's stream until the owner stops running or the stream fails.
 * Each frame is a type byte, then a length, then the payload; once the owner is in encrypted mode,
 * all of these pass through Screen2.decryptByte. A packet of type -40 fills the owner's key and
 * switches that mode on, and every other packet goes to Renderer.dispatch. If the loop ends while
 * the owner is still running, the task either refreshes the session quietly or shows a dialog
 * leading back to the start scene. It then reconnects if Screen2 finds a retry target.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class PacketReaderTask implements Runnable {
    private Screen2 owner;
    private static String[] messages;

    PacketReaderTask(Screen2 owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            while(this.owner.running) {
                // The counter is raised before the read, so a read that fails is still counted.
                Screen2.packetsRead++;
                byte type = this.owner.stream.readByte();
                // The type is decrypted before the header form is chosen, because the choice
                // depends on the decrypted value.
                if(this.owner.encrypted) {
                    type = Screen2.decryptByte(this.owner, type);
                }

                int length;
                if(this.owner.encrypted) {
                    if(type == -128) {
                        // extended header: real type followed by a 4-byte length
                        byte extendedType = this.owner.stream.readByte();
                        type = Screen2.decryptByte(this.owner, extendedType);
                        // Java evaluates the operands below left to right, so decryptByte sees
                        // these bytes from last read to first. The value is big-endian with
                        // sizeBytes[0] as the high byte; for example, decrypted bytes 0,0,1,2 give
                        // 258.
                        byte[] sizeBytes = new byte[]{this.owner.stream.readByte(), this.owner.stream.readByte(), this.owner.stream.readByte(), this.owner.stream.readByte()};
                        length = (Screen2.decryptByte(this.owner, sizeBytes[3]) & 255 | (Screen2.decryptByte(this.owner, sizeBytes[2]) & 255) << 8 | (Screen2.decryptByte(this.owner, sizeBytes[1]) & 255) << 16 | (Screen2.decryptByte(this.owner, sizeBytes[0]) & 255) << 24);
                    } else {
                        byte high = this.owner.stream.readByte();
                        byte low = this.owner.stream.readByte();
                        // Short form: two big-endian bytes, so 0x01,0x02 give 258 and the range is
                        // 0..65535.
                        length = (Screen2.decryptByte(this.owner, high) & 255) << 8 | Screen2.decryptByte(this.owner, low) & 255;
                    }
                } else {
                    // Unencrypted frames always use the plain 16-bit length; the -128 long form
                    // exists only in encrypted mode.
                    length = this.owner.stream.readUnsignedShort();
                }

                // Only the four-byte form can produce a negative int, when the decrypted top byte
                // has its high bit set.
                if(length < 0) {
                    throw new IOException();
                }

                // the buffer grows with the data actually received, up to the announced length
                byte[] payload = new byte[length < 1024 ? length : 1024];
                int count = 0;
                int offset = 0;

                while(count != -1 && offset < length) {
                    if(offset == payload.length) {
                        // The buffer doubles while the remaining length exceeds its size, then
                        // jumps to the exact length. Example: for 3000 it goes 1024, 2048, 3000.
                        // So payload.length finally equals length, which the decryption loop below
                        // relies on.
                        int grown = length - payload.length > payload.length ? payload.length * 2 : length;
                        byte[] larger = new byte[grown];
                        System.arraycopy(payload, 0, larger, 0, offset);
                        payload = larger;
                    }

                    // read returns -1 at end of stream, which ends the loop; a return of zero
                    // leaves offset unchanged and the read is tried again.
                    if((count = this.owner.stream.read(payload, offset, payload.length - offset)) > 0) {
                        offset += count;
                        // Each successful read adds the running offset plus 5; two reads of 100
                        // bytes add 105 and then 205.
                        this.owner.bytesRead += offset + 5;
                    }
                }

                if(offset < length) {
                    // This is caught by the outer handler, which ends the loop and moves on to
                    // recovery.
                    throw new EOFException();
                }

                if(this.owner.encrypted) {
                    for(int i = 0; i < payload.length; ++i) {
                        // The whole payload is decrypted only after it has fully arrived, byte by
                        // byte in order.
                        payload[i] = Screen2.decryptByte(this.owner, payload[i]);
                    }
                }

                DataReader packet = new DataReader(type, payload);

                try {
                    if(packet.type == -40) {
                        // key exchange packet: read the key and switch on decryption
                        byte keyLength = packet.input.readByte();
                        // keyLength is a signed byte, so a negative value throws here; the inner
                        // catch reports it and reading continues.
                        this.owner.key = new byte[keyLength];

                        for(int i = 0; i < keyLength; ++i) {
                            this.owner.key[i] = packet.input.readByte();
                        }

                        for(int i = 0; i < this.owner.key.length - 1; ++i) {
                            // Each key byte is XORed with the already-chained byte before it.
                            // Example: read bytes 1,2,4 become 1,3,7.
                            this.owner.key[i + 1] ^= this.owner.key[i];
                        }

                        // Decryption starts with the next frame; this packet itself was read in
                        // whatever mode was active, and nothing here switches the mode back off.
                        this.owner.encrypted = true;
                    } else {
                        Renderer.dispatch(packet);
                    }
                } catch (Exception e) {
                    // An error while handling one packet is only printed, and the loop goes on to
                    // the next frame.
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // stream closed or failed; handled below
        }

        // Recovery runs only if the loop was left by a stream error or end of stream while running
        // was still true; clearing running first skips it.
        if(this.owner.running) {
            if(this.owner.connection != null) {
                // If no packet has arrived for more than 500 ms and the start scene is not
                // showing, the pending flag chooses between a quiet refresh and the dialog; a
                // recent packet leads straight to a refresh.
                if(System.currentTimeMillis() - this.owner.lastPacket > 500L) {
                    if(GameCanvas.currentScreen != GameCanvas.startScene) {
                        if(GameSession.pendingFlag) {
                            GameSession.pendingFlag = false;
                            GameSession.refresh();
                        } else {
                            GameSession.pendingFlag = false;
                            // messages[1] is the dialog text, and messages[0] labels the button
                            // that returns to the start scene.
                            GameCanvas.dialogBox.show(messages[1], null, new MenuItem(messages[0], new ReturnToStartAction()), null);
                            GameCanvas.activeDialog = GameCanvas.dialogBox;
                        }
                    }
                } else {
                    GameSession.refresh();
                }
            }

            // This check runs after either branch above whenever the owner is still running.
            if(Screen2.findRetry(this.owner) != null) {
                Screen2.reconnect(this.owner);
            }
        }

    }

    static {
        Static.regClass(93);
        cinitclone();
    }

    public static void cinitclone() {
        String[] decoded = new String[0x02];
        int ci = 0;
        String cs = "";
        int cn = cs.length();

        for(int i = 0; i < decoded.length; i++) decoded[i] = "";
        // every entry after the first is preceded by its length character
        for(int ct = -1, ck = 2; cn > 0; ) {
            ct++;
            String cr = cs.substring(ct, ct+ck);
            String cm = decodeXor(toChars(cr));
            decoded[ci++] = cm;

            if((ct+=ck) >= cn) break;
            else ck = cs.charAt(ct);
        }
        messages = decoded;
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 92;
        }

        return cs;
    }

    // XOR with a key that depends on the position modulo 7
    private static String decodeXor(char[] cs) {
        for(int i = 0, cl = cs.length; cl > i; i++) {
            switch(i % 7) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 24);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 81);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 105);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 53);
                    break;
                case 4:
                    cs[i] = (char) (cs[i] ^ 81);
                    break;
                case 5:
                    cs[i] = (char) (cs[i] ^ 20);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 92);
                    break;
            }
        }

        return (new String(cs)).intern();
    }

    public static void clears() {
        messages = null;
    }
}
