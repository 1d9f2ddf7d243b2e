/*
 * Action that opens the shared input dialog with a fixed label. The owner, table and index are
 * passed through to the InputConfirmAction that handles the entry. The label is decoded when the
 * class loads and is released by clears.
 */
package unnamed;

public final class LoadAction2 implements Action {

    /**
     * Kept as a field and also passed to InputConfirmAction as this, so the confirm step can reach
     * it.
     */
    final GameSession owner;
    private final short[] table;
    private final int index;

    static {
        Static.regClass(85);
        cinitclone();
    }

    LoadAction2(GameSession host, short[] tbl, int idx) {
        owner = host;
        table = tbl;
        index = idx;
    }

    public final void execute() {
        // The table array is handed over by reference. Any change the confirm step makes to it is
        // seen by whoever created this action.
        GameCanvas.inputDialog.open(label, new InputConfirmAction(this, table, index), 0,
                25, true);
        // The dialog is opened first and then made the active one, so it is already set up when
        // the canvas starts to use it.
        GameCanvas.activeDialog = GameCanvas.inputDialog;
    }

    public static void cinitclone() {
        label = xorDecode(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        final char[] res = s.toCharArray();
        // Only a one-char string gets this extra XOR.
        if (res.length == 1) {
            res[0] ^= 14;
        }
        return res;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] res = chars;
        // Index i is XORed with key entry i % 7.
        for (int i = 0; len > i; i++) {
            // 74, 123, 28, 94, 5, 84, 14
            res[i] = (char) (res[i] ^ (i % 7 == 0 ? 74
                    : i % 7 == 1 ? 123
                            : i % 7 == 2 ? 28
                                    : i % 7 == 3 ? 94
                                            : i % 7 == 4 ? 5
                                                    : i % 7 == 5 ? 84
                                                            : 14));
        }
        return new String(res).intern();
    }

    public static void clears() {
        label = null;
    }
    private static String label;
}
