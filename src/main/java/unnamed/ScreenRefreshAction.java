/*
 * Sends a range request for a session entry and then refreshes the view. execute passes the
 * session's entryId together with row and col to Connection.sendRange, runs a fresh ViewRefresher,
 * and finally shows a fixed message. RangeInputAction creates it with the parsed width and height
 * as row and col.
 */
package unnamed;

public final class ScreenRefreshAction implements Action {
    private final GameSession screen;
    /**
     * row and col are fixed when the action is built, so every execute repeats the same request.
     */
    private final int row;
    private final int col;
    private static String message;

    ScreenRefreshAction(GameSession screen, int row, int col) {
        this.screen = screen;
        this.row = row;
        this.col = col;
    }

    public final void execute() {
        Connection.getInstance().sendRange(this.screen.entryId, this.row, this.col);
        // The refresh runs after the send call returns, and the message is shown only after the
        // refresh.
        new ViewRefresher().execute();
        GameCanvas.showMessage(message);
    }

    static {
        Static.regClass(95);
        cinitclone();
    }

    public static void cinitclone() {
        message = decodeXor(toChars(""));
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            // A single character is XORed with the same key that decodeXor uses for position 6.
            cs[0] ^= 59;
        }

        return cs;
    }

    // XOR with a key that depends on the position modulo 7
    private static String decodeXor(char[] cs) {
        for(int i = 0, cl = cs.length; cl > i; i++) {
            switch(i % 7) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 67);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 119);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 110);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 79);
                    break;
                case 4:
                    cs[i] = (char) (cs[i] ^ 74);
                    break;
                case 5:
                    cs[i] = (char) (cs[i] ^ 51);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 59);
                    break;
            }
        }

        return (new String(cs)).intern();
    }

    /**
     * After clears, execute shows a null message until cinitclone runs again.
     */
    public static void clears() {
        message = null;
    }
}
