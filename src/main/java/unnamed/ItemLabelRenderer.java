/*
 * Builds popup text for an item and shows it at the item's cell on the owning PageScreen. execute
 * looks the item up again by id with GameResources.findEntity. It joins the name, the description
 * and a price line, each passed through Unit.prefixLines. The slot number is turned into a pixel
 * position on an 18-pixel grid.
 */
package unnamed;

/**
 * Menu action for PageScreen: shows a popup with an item's name, description and level.
 */
public final class ItemLabelRenderer
implements Action {
    private PageScreen owner;
    private final ItemDef item;
    private final int slot;
    private static String[] strings;

    ItemLabelRenderer(PageScreen owner, ItemDef item, int slot) {
        this.owner = owner;
        this.item = item;
        this.slot = slot;
    }

    public final void execute() {
        ItemDef def;
        // All text comes from the definition found by id, not from the item object given to the
        // constructor.
        String text = Unit.prefixLines((def = GameResources.findEntity(this.item.id)).name, "");
        text = new StringBuffer(String.valueOf(text)).append(Unit.prefixLines(def.description, "")).toString();
        // Price line: strings[0], the price, a space, then strings[2] when currencyType is 0 and
        // strings[1] for any other value.
        text = new StringBuffer(String.valueOf(text)).append(Unit.prefixLines(new StringBuffer(strings[0]).append(def.price).append(" ").append(def.currencyType == 0 ? strings[2] : strings[1]).toString(), "")).toString();
        // Cells are numbered row by row: with 4 columns, slot 6 gives x = 6 % 4 * 18 = 36 and y =
        // 6 / 4 * 18 = 18.
        PageScreen.showTipFor(this.owner, text, this.slot % this.owner.columns * 18, this.slot / this.owner.columns * 18);
    }

    public static void cinitclone() {
        // The three slots start as empty strings, so a slot the packed text does not fill holds ""
        // and not null.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\t';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        // each part after the first is preceded by its length character
        while (length > 0) {
            // pos starts at -1 and steps past each length character, so each part begins right
            // after its length character.
            ++pos;
            decoded[count++] = decode(toChars(packed.substring(pos, pos + partLength)));
            // count has no bound of its own, so the packed text must hold at most three parts.
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        // Input shorter than two characters has its first character XORed with a fixed key.
        if (chars.length < 2) {
            chars[0] ^= 0x41;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        // The key for each character is chosen by its index modulo 7, and the result is interned.
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 59;
                    break;
                case 4:
                    key = 116;
                    break;
                case 5:
                    key = 35;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        strings = null;
    }

    static {
        Static.regClass(172);
        ItemLabelRenderer.cinitclone();
    }
}
