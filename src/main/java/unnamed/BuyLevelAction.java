/*
 * Buy action for the level priced at index 1, following the same flow as the item purchase: a gold
 * check, then a refusal message or a confirmation. Its two texts come from a packed table that
 * cinitclone decodes when the class loads and that clears discards.
 */
package unnamed;

public final class BuyLevelAction implements Action {

    final MainMenuAction2 owner;

    static {
        Static.regClass(141);
        cinitclone();
    }

    BuyLevelAction(MainMenuAction2 host) {
        owner = host;
    }

    /**
     * Gold equal to the price passes this check. Only strictly less gold shows strings[0] and
     * stops.
     */
    public final void execute() {
        if (owner.screen.player.gold < owner.screen.player.getPrice(1)) {
            GameCanvas.showMessage(strings[0]);
            return;
        }
        // The prompt joins strings[1], the level price, a space and GameResources.defaultLabel.
        // Accepting hands this action to ConfirmLevelPurchase, and declining does nothing.
        GameCanvas.showConfirm(new StringBuffer(strings[1]).append(
                owner.screen.player.getPrice(
                1)).append(" ").append(GameResources.defaultLabel).toString(), new ConfirmLevelPurchase(
                this), new NoOpAction());
    }
    private static String[] strings;

    // Splits the packed table into length-prefixed chunks and decodes each one
    public static void cinitclone() {
        final char[] chars = "".toCharArray();
        final String[] result = new String[2];
        int count = 0;
        // Begins one before 0 because every pass increments first, and that increment also steps
        // over each length char that comes before a chunk.
        int offset = -1;
        char limit = 8;
        for (int i = 0; i < result.length; i++) {
            result[i] = "";
        }
        // An empty table skips the loop, so both slots keep their prefilled values.
        while (chars.length > 0) {
            offset++;
            final String chunk = xorDecode(toXorChars(new String(chars, offset, limit)));
            result[count++] = chunk;
            offset += limit;
            if (offset >= chars.length) {
                break;
            }
            // The char after a chunk is read as a number, and that number is the length of the
            // next chunk.
            limit = chars[offset];
        }
        strings = result;
    }

    private static char[] toXorChars(String s) {
        final char[] res = s.toCharArray();
        // Only one-char strings get this extra XOR, and it uses the key's last value.
        if (res.length < 2) {
            res[0] ^= 102;
        }
        return res;
    }

    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] res = chars;
        // Each char is XORed with the entry at i % 7 of a seven-value key, so the key repeats
        // every seven chars.
        for (int i = 0; len > i; i++) {
            // 118, 115, 107, 126, 119, 7, 102
            res[i] = (char) (res[i] ^ (i % 7 == 0 ? 118
                    : i % 7 == 1 ? 115
                            : i % 7 == 2 ? 107
                                    : i % 7 == 3 ? 126
                                            : i % 7 == 4 ? 119
                                                    : i % 7 == 5 ? 7
                                                            : 102));
        }
        return new String(res).intern();
    }

    public static void clears() {
        strings = null;
    }
}
