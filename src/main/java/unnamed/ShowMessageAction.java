/*
 * Action that shows one fixed message. The text is decoded once, when the class loads, and clears
 * releases it.
 */
package unnamed;

public final class ShowMessageAction implements Action {

    static {
        Static.regClass(84);
        cinitclone();
    }

    ShowMessageAction() {
    }

    public final void execute() {
        // No follow-up action is passed, unlike ConfirmAction2.
        GameCanvas.showMessage(text);
    }

    public static void cinitclone() {
        // cinitclone can be called again after clears to rebuild the text.
        text = xorDecode(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        final char[] res = s.toCharArray();
        // Only a one-char string gets this extra XOR, so any other length passes through
        // unchanged.
        if (res.length == 1) {
            res[0] ^= 56;
        }
        return res;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] res = chars;
        // The key repeats every seven chars, chosen by i % 7.
        for (int i = 0; len > i; i++) {
            // 102, 51, 58, 109, 118, 125, 56
            res[i] = (char) (res[i] ^ (i % 7 == 0 ? 102
                    : i % 7 == 1 ? 51
                            : i % 7 == 2 ? 58
                                    : i % 7 == 3 ? 109
                                            : i % 7 == 4 ? 118
                                                    : i % 7 == 5 ? 125
                                                            : 56));
        }
        return new String(res).intern();
    }

    public static void clears() {
        text = null;
    }
    private static String text;
}
