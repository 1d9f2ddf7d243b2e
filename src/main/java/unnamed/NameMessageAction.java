/*
 * Action that shows a message built around a given name and the current player's name. Its three
 * text pieces come from a packed table, cut into length-prefixed chunks and decoded once, when the
 * class loads.
 */
package unnamed;

public final class NameMessageAction implements Action {

    /**
     * The name is fixed at construction, while the player's name is read fresh each time execute
     * runs.
     */
    private final String name;

    static {
        Static.regClass(82);
        cinitclone();
    }

    NameMessageAction(String name) {
        this.name = name;
    }

    public final void execute() {
        // The pieces are not joined in index order: strings[0], the name, strings[2], the player's
        // name, then strings[1]. Reordering the table's chunks changes the sentence.
        GameCanvas.showMessage(new StringBuffer(strings[0]).append(name).append(strings[2]).append(
                GameCanvas.world.player.name).append(strings[1]).toString());
    }
    private static String[] strings;

    // Splits the packed table into length-prefixed chunks and decodes each one
    public static void cinitclone() {
        final char[] chars = "".toCharArray();
        // There are three slots because execute uses indices 0 to 2.
        final String[] result = new String[3];
        int count = 0;
        int offset = -1;
        // Only the first chunk's length, 10, is fixed here. The rest come from the table.
        char limit = 10;
        for (int i = 0; i < result.length; i++) { result[i] = ""; }
        while (chars.length > 0) {
            offset++;
            final String chunk = xorDecode(toXorChars(new String(chars, offset, limit)));
            result[count++] = chunk;
            offset += limit;
            // Reaching the end after fewer than three chunks leaves the unused slots at their
            // prefilled values.
            if (offset >= chars.length) {
                break;
            }
            limit = chars[offset];
        }

        strings = result;
    }

    private static char[] toXorChars(String s) {
        final char[] res = s.toCharArray();
        // A one-char string is XORed once here and again in xorDecode.
        if (res.length < 2) {
            res[0] ^= 84;
        }
        return res;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] res = chars;
        // The key is chosen by i % 7, and the array is changed in place.
        for (int i = 0; len > i; i++) {
            // 21, 17, 123, 2, 5, 27, 84
            res[i] = (char) (res[i] ^ (i % 7 == 0 ? 21
                    : i % 7 == 1 ? 17
                            : i % 7 == 2 ? 123
                                    : i % 7 == 3 ? 2
                                            : i % 7 == 4 ? 5
                                                    : i % 7 == 5 ? 27
                                                            : 84));
        }
        return new String(res).intern();
    }

    public static void clears() {
        strings = null;
    }
}
