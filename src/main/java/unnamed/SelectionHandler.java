/*
 * Finds the item under the owner's cursor among GameResources.pendingEntities and asks for
 * confirmation. Only owned definitions whose tab equals PageScreen.selectedIndex are counted. The
 * tip is hidden first. A cursor at or past the list size returns silently, and a full bag shows
 * strings[1]. The chosen definition is handed to an ItemConfirmAction through the message box.
 */
package unnamed;

/**
 * Menu action for PageScreen: confirms the item at the cursor among the owned items of the selected tab.
 */
public final class SelectionHandler
implements Action {
    private PageScreen owner;
    private static String[] strings;

    SelectionHandler(PageScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.hideTip();
        // The bound uses the whole list, not the filtered count, so a cursor below the size but
        // past the last match leaves the loop with nothing shown.
        if (this.owner.cursor >= GameResources.pendingEntities.size()) {
            return;
        }
        // The bag check comes before the search, so a full bag blocks selection whatever the
        // cursor points at.
        if (GameCanvas.world.player.isBagFull()) {
            GameCanvas.showMessage(strings[1]);
            return;
        }
        int matched = 0;
        int size = GameResources.pendingEntities.size();
        for (int index = 0; index < size; ++index) {
            ItemDef selected;
            ItemDef def = (ItemDef)GameResources.pendingEntities.elementAt(index);
            // matched counts only qualifying entries, so the cursor indexes the filtered view:
            // cursor 1 picks the second owned entry on the tab and skips entries from other tabs.
            if (def.tab != PageScreen.selectedIndex || !def.owned) continue;
            if (matched == this.owner.cursor) {
                selected = (ItemDef)GameResources.pendingEntities.elementAt(index);
                // The action ends at the first match; strings[0] is the confirmation text.
                GameCanvas.showMessage(strings[0], new ItemConfirmAction(selected));
                return;
            }
            ++matched;
        }
    }

    public static void cinitclone() {
        // Two slots start as empty strings; the packed parts fill them in order.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '$';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        // each part after the first is preceded by its length character
        while (length > 0) {
            // Each part starts one past the length character read before it; the first part uses
            // the preset length.
            ++pos;
            decoded[count++] = decode(toChars(packed.substring(pos, pos + partLength)));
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
            chars[0] ^= 0xb;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        // The key comes from index modulo 7; the decoded text is interned.
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 102;
                    break;
                case 4:
                    key = 58;
                    break;
                case 5:
                    key = 115;
                    break;
                default:
                    key = 11;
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
        Static.regClass(167);
        SelectionHandler.cinitclone();
    }
}
