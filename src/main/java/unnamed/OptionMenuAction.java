/*
 * Opens a two-entry popup menu for the item under the PageScreen cursor. The cursor is a cell
 * index in a grid of screen.columns columns. Its first two rows map into buildingList by the whole
 * index, and any lower row maps into itemList by column alone. When the cell holds an item, the
 * first entry wraps a RateLimitedAction that is told which list the item came from. The second
 * wraps an ItemInfoAction given the item id and the cell's pixel position. The labels come from
 * the table that cinitclone builds.
 */
package unnamed;

import java.util.Vector;

public final class OptionMenuAction implements Action {
    private PageScreen model;
    private static String[] labels;

    OptionMenuAction(PageScreen model) {
        this.model = model;
    }

    public final void execute() {
        PageScreen screen;
        // Example: with 4 columns, cursor 6 is in row 1, so inSlots is true and buildingList index
        // 6 is used; cursor 9 is in row 2, so itemList index 1 is used.
        boolean inSlots = (screen = this.model).cursor / screen.columns < 2;
        ItemInfo item = null;
        if (inSlots) {
            // Cells past the end of either list leave item null, and then no menu is opened.
            if (screen.cursor < screen.buildingList.size()) {
                item = (ItemInfo)screen.buildingList.elementAt(screen.cursor);
            }
        } else if (screen.cursor % screen.columns < screen.itemList.size()) {
            item = (ItemInfo)screen.itemList.elementAt(screen.cursor % screen.columns);
        }

        if (item != null) {
            // x is the column times cellWidth, shifted left by dragStartYStatic; y is the row
            // times the same cellWidth, so cells are treated as square.
            int menuX = screen.cursor % screen.columns * screen.cellWidth - PageScreen.dragStartYStatic;
            int menuY = screen.cursor / screen.columns * screen.cellWidth;
            short itemId = item.id;
            Vector menu;
            (menu = new Vector()).addElement(new MenuItem(!inSlots ? labels[0] : labels[2], new RateLimitedAction(screen, inSlots, item)));
            menu.addElement(new MenuItem(labels[1], new ItemInfoAction(screen, itemId, menuX, menuY)));
            GameCanvas.popupMenu.setItems(menu, 2);
        }
    }

    static {
        Static.regClass(91);
        cinitclone();
    }

    public static void cinitclone() {
        String[] decoded = new String[0x03];
        int ci = 0;
        String cs = "";
        int cn = cs.length();

        for(int i = 0; i < decoded.length; i++) decoded[i] = "";
        // every entry after the first is preceded by its length character
        for(int ct = -1, ck = 6; cn > 0; ) {
            ct++;
            String cr = cs.substring(ct, ct+ck);
            String cm = decodeXor(toChars(cr));
            decoded[ci++] = cm;

            if((ct+=ck) >= cn) break;
            else ck = cs.charAt(ct);
        }
        labels = decoded;
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        // A string shorter than two characters has its one character XORed with 115, the key
        // decodeXor applies at position 6.
        if (cs.length < 2) {
            cs[0] ^= 115;
        }

        return cs;
    }

    // XOR with a key that depends on the position modulo 7
    private static String decodeXor(char[] cs) {
        for(int i = 0, cl = cs.length; cl > i; i++) {
            switch(i % 7) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 39);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 95);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 101);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 76);
                    break;
                case 4:
                    cs[i] = (char) (cs[i] ^ 53);
                    break;
                case 5:
                    cs[i] = (char) (cs[i] ^ 12);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 115);
                    break;
            }
        }

        return (new String(cs)).intern();
    }

    public static void clears() {
        labels = null;
    }
}
