/*
 * Sends a type-81 packet over the owner's connection and then shows the static message. An
 * exception from sending is swallowed, so the message appears whether or not the send succeeded.
 */
package unnamed;

/**
 * Menu action: sends packet 81 to the server, then shows a screen.
 */
public final class CloseRequestAction
implements Action {
    private GameSession owner;
    private static String message;

    CloseRequestAction(GameSession owner) {
        this.owner = owner;
    }

    public final void execute() {
        // The session's gameState field is the Connection whose sender carries the packet.
        Connection connection = this.owner.gameState;
        DataReader packet = Connection.createPacket((byte)81);
        try {
            connection.sender.send(packet);
            // release is reached only after send returns; when send throws, the catch skips it.
            packet.release();
        } catch (Exception ignored) {}
        GameCanvas.showMessage(message, true);
    }

    public static void cinitclone() {
        // Fills message at class load; it can be called again after clears to refill it.
        message = decode(toChars(""));
    }

    /**
     * Only a one-character input is XORed with a fixed key; other input is returned as its plain
     * character array.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x33;
        }
        return chars;
    }

    /**
     * Each character's key is picked by index modulo 7; the string is interned before it is
     * returned.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 35;
                    break;
                case 4:
                    key = 92;
                    break;
                case 5:
                    key = 12;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Drops the shared text; showMessage would receive null until cinitclone runs again.
     */
    public static void clears() {
        message = null;
    }

    static {
        Static.regClass(169);
        CloseRequestAction.cinitclone();
    }
}
