/*
 * Allocates GameSession.colorBuffers as a mapWidth by mapHeight byte grid and sets
 * GameSession.state to 2, with the loading indicator shown around the work. Static setup registers
 * the class and builds errorPrefix through two character-XOR helpers, and clearStatics releases
 * it.
 */
package unnamed;

public final class ByteBufferInit implements Action {

    private static String errorPrefix;

    ByteBufferInit() {
    }

    public final void execute() {
        GameCanvas.showLoading();
        try {
            GameSession.colorBuffers = new byte[Transition.mapWidth][Transition.mapHeight];
            GameSession.state = 2;
        } catch (Exception e) {
            new StringBuffer(errorPrefix).append(e.toString());
        }
        // Sits outside the try, so the indicator is hidden even when allocation fails and state
        // keeps its old value.
        GameCanvas.hideLoading();
    }

    static {
        Static.regClass(11);
        initStrings();
    }

    public static void initStrings() {
        errorPrefix = fromXorChars(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] = (char) (c[0] ^ 28);
        }
        return c;
    }

    private static String fromXorChars(char[] c) {
        int len = c.length;
        for (int i = 0; i < len; i++) {
            // Position modulo 7 picks the XOR key, so the key sequence repeats every seven
            // characters.
            c[i] = (char) (c[i] ^ ((i % 7) == 0 ? 31 : (i % 7) == 1 ? 52 : (i % 7) == 2 ? 39 : (i % 7) == 3 ? 122 : (i % 7) == 4 ? 89 : (i % 7) == 5 ? 83 : 28));
        }
        return new String(c).intern();
    }

    public static void clearStatics() {
        errorPrefix = null;
    }

}
