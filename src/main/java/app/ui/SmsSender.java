/*
 * Sends one text message from a Runnable and reports the outcome through one of two Releasable
 * callbacks. The constructor only stores the address, the text and the callbacks. run opens a
 * message connection on the address and builds a text message of the type held in a static field
 * set by cinitclone. It then sends the message. Any exception from opening, building or sending
 * goes to the failure callback instead of propagating.
 */
package app.ui;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender implements Runnable {
    /**
     * Used both to open the connection and as the message's destination.
     */
    private final String address;

    private final String text;

    private final Releasable onSuccess;

    private final Releasable onFailure;

    static {
        Static.regClass(281);
        cinitclone();
    }

    /**
     * Passed to newMessage. It is null after clears.
     */
    private static String messageType;

    public SmsSender(final String address, final String text, final Releasable onSuccess, final Releasable onFailure) {
        this.address = address;
        this.text = text;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        try {
            final MessageConnection messageConnection;
            // The connection must be open before newMessage. If the created message is not a
            // TextMessage, the cast throws and the catch routes it to onFailure.
            final TextMessage textMessage = (TextMessage)(messageConnection = (MessageConnection)Connector.open(this.address)).newMessage(messageType);
            textMessage.setAddress(this.address);
            textMessage.setPayloadText(this.text);
            messageConnection.send(textMessage);
            // Success is reported only after send returns. An exception thrown here also lands in
            // the catch and fires onFailure.
            this.onSuccess.release();
        }
        catch (final Exception ex) {
            this.onFailure.release();
        }
    }

    public static void cinitclone() {
        messageType = decode(decodeChars(""));
    }

    /**
     * Only a single-character input gets this extra XOR before decode.
     */
    private static char[] decodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= '@';
        }
        return charArray;
    }

    // XOR with a repeating seven-value key
    private static String decode(final char[] chars) {
        // Rewrites the given array in place and interns the result.
        final int length = chars.length;
        for (int i = 0; i < length; ++i) {
            final char c = chars[i];
            int key = 0;
            switch (i % 7) {
                case 0: {
                    key = 22;
                    break;
                }
                case 1: {
                    key = 101;
                    break;
                }
                case 2: {
                    key = 53;
                    break;
                }
                case 3: {
                    key = 7;
                    break;
                }
                case 4: {
                    key = 29;
                    break;
                }
                case 5: {
                    key = 84;
                    break;
                }
                default: {
                    key = 64;
                    break;
                }
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A later run passes a null type to newMessage.
     */
    public static void clears() {
        messageType = null;
    }
}
