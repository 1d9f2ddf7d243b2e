/*
 * Sends one text message and reports the outcome through one of two callbacks. The constructor
 * only stores the address, text and callbacks. run does the whole job synchronously on whichever
 * thread calls it: it opens a connection to the address, builds the message, sends it and calls
 * onSent, and any exception along the way calls onFailed instead. Once a connection has been
 * opened, it is closed in every case.
 */
package app.menu;

import java.io.IOException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender implements Runnable {
    static {
        Static.regClass(281);
        cinitclone();
    }

    private final String address;
    private final String text;
    private final Callback onSent;
    private final Callback onFailed;
    private static String messageType;

    public SmsSender(String address, String text, Callback onSent, Callback onFailed) {
        this.address = address;
        this.text = text;
        this.onSent = onSent;
        this.onFailed = onFailed;
    }

    @Override
    public final void run() {
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open(address);
            // The result is cast to TextMessage, so messageType must name the text type; a
            // mismatch throws ClassCastException and ends in onFailed.
            TextMessage message = (TextMessage) connection.newMessage(messageType);
            // The same address string serves as both the connection URL and the destination.
            message.setAddress(address);
            message.setPayloadText(text);
            connection.send(message);
            // An exception thrown by onSent itself is caught below and also triggers onFailed.
            onSent.call();
        } catch (Exception ex) {
            // onFailed must not be null; an exception here escapes run once the finally block has
            // closed the connection.
            onFailed.call();
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    public static void cinitclone() {
        messageType = decode(decodeChars(""));
    }

    private static char[] decodeChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 64);
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 7;
                    break;
                case 4:
                    key = 29;
                    break;
                case 5:
                    key = 84;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        messageType = null;
    }
}
