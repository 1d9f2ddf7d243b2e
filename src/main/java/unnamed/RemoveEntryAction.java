/*
 * Action that removes one entry. It sends a remove request for the item's key, shows a notice,
 * then drops the entry from the page's list. The notice text is decoded when the class loads and
 * released by clears.
 */
package unnamed;

public final class RemoveEntryAction implements Action {

    private PageScreen owner;
    private final ItemInfo item;
    /**
     * The position of the entry in owner.items when the action was created.
     */
    private final int index;

    static {
        Static.regClass(143);
        cinitclone();
    }

    RemoveEntryAction(PageScreen host, ItemInfo item, int idx) {
        owner = host;
        this.item = item;
        index = idx;
    }

    /**
     * The request goes out before the local list changes, and nothing here waits for a reply.
     */
    public final void execute() {
        Connection.getInstance().requestRemove(item.key,
                (byte) 0);
        // The true flag is passed as given to showMessage.
        GameCanvas.showMessage(text, true);
        // Removing shifts every later entry down by one, so index must still point at this entry
        // at the time of the call.
        owner.items.removeElementAt(index);
    }

    public static void cinitclone() {
        text = xorDecode(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        final char[] res = s.toCharArray();
        // Only a one-char string gets the extra XOR.
        if (res.length == 1) {
            res[0] ^= 93;
        }
        return res;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] res = chars;
        // Each char is XORed with key entry i % 7.
        for (int i = 0; len > i; i++) {
            // 17, 18, 108, 96, 29, 48, 93
            res[i] = (char) (res[i] ^ (i % 7 == 0 ? 17
                    : i % 7 == 1 ? 18
                            : i % 7 == 2 ? 108
                                    : i % 7 == 3 ? 96
                                            : i % 7 == 4 ? 29
                                                    : i % 7 == 5 ? 48
                                                            : 93));
        }
        return new String(res).intern();
    }

    public static void clears() {
        text = null;
    }
    private static String text;
}
