/*
 * Sends a type-82 packet and resets the game state, but only when the player's counts[20] is
 * positive; otherwise it shows the static message and does nothing else. The reset follows the
 * send attempt even if sending threw, because the catch swallows the exception.
 */
package unnamed;

/**
 * Menu action: only allowed when counts[20] > 0.
 * Sends packet 82 then returns to login.
 */
public final class DisconnectAction
implements Action {
    private GameSession owner;
    private static String message;

    DisconnectAction(GameSession owner) {
        this.owner = owner;
    }

    public final void execute() {
        // Zero or a negative count blocks the action; the early return skips both the packet and
        // the reset.
        if (this.owner.player.counts[20] <= 0) {
            GameCanvas.showMessage(message);
            return;
        }
        Connection connection = this.owner.gameState;
        DataReader packet = Connection.createPacket((byte)82);
        try {
            connection.sender.send(packet);
        } catch (Exception ignored) {}
        // Reached on every path past the gate, since no exception escapes the send block above.
        GameData.resetGameState();
    }

    public static void cinitclone() {
        // Run from the static block after registration, so message is set before any execute.
        message = decode(toChars(""));
    }

    /**
     * Only a single-character input gets its character XORed with a fixed key before decode.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xd;
        }
        return chars;
    }

    /**
     * The XOR key repeats every seven characters: index 0 and index 7 use the same case.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 10;
                    break;
                case 4:
                    key = 76;
                    break;
                case 5:
                    key = 122;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * message is null until cinitclone runs again.
     */
    public static void clears() {
        message = null;
    }

    static {
        Static.regClass(168);
        DisconnectAction.cinitclone();
    }
}
