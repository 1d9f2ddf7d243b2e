/*
 * Action that fills the shared popup menu with two entries. Each entry carries a command that
 * refers back to this opener, so either choice can reach the host screen. Both entry labels come
 * from a two-chunk table decoded once, when the class loads.
 */
package unnamed;

import java.util.Vector;

public final class MenuOpener implements Action {

    /**
     * Read through this object by the two commands built in execute.
     */
    final MenuScreen2 host;

    static {
        Static.regClass(81);
        cinitclone();
    }

    MenuOpener(MenuScreen2 h) {
        host = h;
    }

    public final void execute() {
        // A new Vector is built on every call, so the popup gets a fresh list each time instead of
        // one shared with earlier calls.
        final Vector opts = new Vector();
        opts.addElement(new MenuItem(strings[0], new ActionCommand(this)));
        opts.addElement(new MenuItem(strings[1], new AlternateCommand(this)));
        // The second argument is passed to setItems as 0.
        GameCanvas.popupMenu.setItems(opts, 0);
    }
    private static String[] strings;

    // Splits the packed table into length-prefixed chunks and decodes each one
    public static void cinitclone() {
        final char[] chars = "".toCharArray();
        final String[] result = new String[2];
        int count = 0;
        int offset = -1;
        // The first chunk is 4 chars long. Each later length is read from the char that follows
        // the previous chunk.
        char limit = 4;
        for (int i = 0; i < result.length; i++) result[i] = "";
        // An empty table skips this loop, and both labels keep their prefilled values.
        while (chars.length > 0) {
            offset++;
            final String chunk = xorDecode(toXorChars(new String(chars, offset, limit)));
            result[count++] = chunk;
            offset += limit;
            // The loop stops once the cursor reaches or passes the end, so a final chunk needs no
            // closing length char.
            if (offset >= chars.length) {
                break;
            }
            limit = chars[offset];
        }

        strings = result;
    }

    private static char[] toXorChars(String s) {
        final char[] res = s.toCharArray();
        // This extra XOR applies only to input shorter than two chars.
        if (res.length < 2) {
            res[0] ^= 13;
        }
        return res;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] res = chars;
        // The seven key values repeat, so char 7 uses the same value as char 0.
        for (int i = 0; len > i; i++) {
            // 79, 126, 14, 57, 80, 36, 13
            res[i] = (char) (res[i] ^ (i % 7 == 0 ? 79
                    : i % 7 == 1 ? 126
                            : i % 7 == 2 ? 14
                                    : i % 7 == 3 ? 57
                                            : i % 7 == 4 ? 80
                                                    : i % 7 == 5 ? 36
                                                            : 13));
        }
        return new String(res).intern();
    }

    public static void clears() {
        strings = null;
    }
}
