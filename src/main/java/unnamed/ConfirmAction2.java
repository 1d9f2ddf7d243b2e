/*
 * Action that shows one fixed message with a NoOpAction as its follow-up. The message is decoded
 * once, when the class loads, and can be released with clears.
 */
package unnamed;

public final class ConfirmAction2 implements Action {

    static {
        Static.regClass(83);
        cinitclone();
    }

    ConfirmAction2() {
    }

    public final void execute() {
        // NoOpAction is passed so that dismissing the message triggers nothing further.
        GameCanvas.showMessage(text, new NoOpAction());
    }

    public static void cinitclone() {
        // The single text is decoded whole, with no chunk table, unlike the classes that hold
        // several strings.
        text = xorDecode(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        final char[] res = s.toCharArray();
        // The extra XOR touches only one-char input, so an empty string passes through unchanged.
        if (res.length == 1) {
            res[0] ^= 25;
        }
        return res;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] res = chars;
        // The result overwrites the input array. It is not a copy.
        for (int i = 0; len > i; i++) {
            // 90, 85, 61, 50, 124, 120, 25
            res[i] = (char) (res[i] ^ (i % 7 == 0 ? 90
                    : i % 7 == 1 ? 85
                            : i % 7 == 2 ? 61
                                    : i % 7 == 3 ? 50
                                            : i % 7 == 4 ? 124
                                                    : i % 7 == 5 ? 120
                                                            : 25));
        }
        return new String(res).intern();
    }

    public static void clears() {
        text = null;
    }
    private static String text;
}
