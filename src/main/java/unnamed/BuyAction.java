/*
 * Buy action for the item priced at index 0: it checks the player's gold against that price and
 * either shows a refusal message or asks for confirmation. The two texts it shows are built once,
 * when the class loads, by cinitclone, which cuts a packed table into chunks and runs each through
 * toXorChars and xorDecode. clears drops the table, so execute relies on cinitclone having run
 * since the last clears.
 */
package unnamed;

public final class BuyAction implements Action {

    final MainMenuAction2 owner;

    static {
        // The class number is registered with Static before the strings are built, so the
        // registration happens even if building them fails.
        Static.regClass(144);
        cinitclone();
    }

    BuyAction(MainMenuAction2 host) {
        owner = host;
    }

    /**
     * The check is strict, so gold equal to the price passes. For example, 40 gold against a price
     * of 50 shows strings[0], and 50 against 50 goes on to the confirmation.
     */
    public final void execute() {
        if (owner.screen.player.gold < owner.screen.player.getPrice(0)) {
            GameCanvas.showMessage(strings[0]);
            return;
        }
        // The prompt is strings[1], then the price, a space and GameResources.defaultLabel.
        // Accepting runs ConfirmPurchase with this action, and declining runs a NoOpAction.
        GameCanvas.showConfirm(new StringBuffer(strings[1]).append(
                owner.screen.player.getPrice(
                0)).append(" ").append(GameResources.defaultLabel).toString(), new ConfirmPurchase(
                this), new NoOpAction());

    }
    private static String[] strings;

    // Splits the packed table into length-prefixed chunks and decodes each one
    public static void cinitclone() {
        final char[] chars = "".toCharArray();
        final String[] result = new String[2];
        int count = 0;
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk.
        // Each later increment skips the length char that comes before each following chunk.
        int offset = -1;
        // This is the length of the first chunk only. Every later length is read from the table
        // itself.
        char limit = 8;
        // Slots are prefilled so that a table with fewer chunks than slots never leaves a null
        // entry.
        for (int i = 0; i < result.length; i++) {
            result[i] = "";
        }
        while (chars.length > 0) {
            offset++;
            final String chunk = xorDecode(toXorChars(new String(chars, offset, limit)));
            result[count++] = chunk;
            // After the chunk, offset points at the next chunk's length char. With a first length
            // of 8, chars 0..7 form the chunk, chars[8] holds the next length, and the next chunk
            // starts at 9.
            offset += limit;
            if (offset >= chars.length) {
                break;
            }
            limit = chars[offset];
        }
        strings = result;
    }

    private static char[] toXorChars(String s) {
        final char[] res = s.toCharArray();
        // A one-char string gets an extra XOR with the same value as the key's seventh entry, on
        // top of the key applied in xorDecode.
        if (res.length < 2) {
            res[0] ^= 33;
        }
        return res;
    }

    /**
     * The array is changed in place and not copied. Index i uses key entry i % 7, so index 9 uses
     * the third entry.
     */
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] res = chars;
        for (int i = 0; len > i; i++) {
            // 101, 2, 38, 9, 42, 112, 33
            res[i] = (char) (res[i] ^ (i % 7 == 0 ? 101
                    : i % 7 == 1 ? 2
                            : i % 7 == 2 ? 38
                                    : i % 7 == 3 ? 9
                                            : i % 7 == 4 ? 42
                                                    : i % 7 == 5 ? 112
                                                            : 33));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(res).intern();
    }

    public static void clears() {
        strings = null;
    }
}
