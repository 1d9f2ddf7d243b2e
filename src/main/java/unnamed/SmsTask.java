/*
 * Sends one text message each time it runs and reports the outcome through one of two callbacks.
 * The constructor fixes the destination, the text and both Action callbacks. run opens a
 * MessageConnection, builds a message of the type prepared at class load, sends it, and then
 * invokes onSuccess or onFailure. Because the class is a Runnable, it can be handed to a Thread so
 * the blocking send stays off the caller's thread.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsTask implements Runnable {

    private final String address;
    private final String payload;
    private final Action onSuccess;
    private final Action onFailure;
    private static String messageType;

    static {
        Static.regClass(281);
        cinitclone();
    }

    public SmsTask(String address, String payload, Action onSuccess, Action onFailure) {
        this.address = address;
        this.payload = payload;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        MessageConnection conn = null;
        try {
            // The same address string opens the connection and is also set as the message
            // destination.
            conn = (MessageConnection) Connector.open(address);
            TextMessage msg = (TextMessage) conn.newMessage(messageType);
            msg.setAddress(address);
            msg.setPayloadText(payload);
            conn.send(msg);
            // onSuccess is called inside the try block, so if it throws, onFailure runs as well.
            onSuccess.invoke();
        } catch (Exception ignored) {
            onFailure.invoke();
        } finally {
            // conn stays null when open fails, so close is attempted only on a connection that was
            // opened, and a failing close is ignored.
            if (conn != null) {
                try {
                    conn.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void cinitclone() {
        // messageType must be set before run, because newMessage takes it as the message type.
        messageType = unmask(toMaskedChars(""));
    }

    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1)
            chars[0] ^= '@';
        return chars;
    }

    // XOR each char with a 7-byte repeating key
    private static String unmask(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            switch (i % 7) {
                case 0:
                    chars[i] ^= 22;
                    break;
                case 1:
                    chars[i] ^= 101;
                    break;
                case 2:
                    chars[i] ^= 53;
                    break;
                case 3:
                    chars[i] ^= 7;
                    break;
                case 4:
                    chars[i] ^= 29;
                    break;
                case 5:
                    chars[i] ^= 84;
                    break;
                default:
                    chars[i] ^= 64;
                    break;
            }
        }
        return new String(chars).intern();
    }

    public static void clears() {
        messageType = null;
    }
}
