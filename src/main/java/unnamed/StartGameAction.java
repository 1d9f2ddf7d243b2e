/*
 * Action that opens the shared item bar screen for a game session, lays out its slots and sets its
 * title. The title text is decoded when the class loads and released by clears.
 */
package unnamed;

public final class StartGameAction implements Action {

    private GameSession owner;

    static {
        Static.regClass(145);
        cinitclone();
    }

    StartGameAction(GameSession lobby) {
        owner = lobby;
    }

    /**
     * Every step goes through the same ItemBarScreen instance, so whatever a previous caller left
     * on it carries over.
     */
    public final void execute() {
        ItemBarScreen.getInstance().show(owner);
        // The slot layout is set after show, using the arguments 4 and false.
        ItemBarScreen.getInstance().layoutSlots((byte) 4, false);
        // The title is set last, after show and layoutSlots have run.
        ItemBarScreen.getInstance().title = text;
    }

    public static void cinitclone() {
        text = xorDecode(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        final char[] res = s.toCharArray();
        // Only one-char input gets this extra XOR.
        if (res.length == 1) {
            res[0] ^= 3;
        }
        return res;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] res = chars;
        // Each char is XORed with key entry i % 7, and the result overwrites the input array.
        for (int i = 0; len > i; i++) {
            // 101, 70, 23, 80, 12, 25, 3
            res[i] = (char) (res[i] ^ (i % 7 == 0 ? 101
                    : i % 7 == 1 ? 70
                            : i % 7 == 2 ? 23
                                    : i % 7 == 3 ? 80
                                            : i % 7 == 4 ? 12
                                                    : i % 7 == 5 ? 25
                                                            : 3));
        }
        return new String(res).intern();
    }

    public static void clears() {
        text = null;
    }
    private static String text;
}
