/*
 * Replaces the popup with three entries: the menu item given at construction, then a RenameAction
 * entry and a ResumeAction entry. Their captions come from labels, which the static initializer
 * fills through cinitclone and clears drops.
 */
package unnamed;

import java.util.Vector;

public final class ContextMenuAction implements Action {

    ContextMenuAction(MenuItem item) {
        this.item = item;
    }

    public final void execute() {
        Vector menu = new Vector();
        menu.addElement(item);
        // labels[1] is shown before labels[0], so display order differs from the order the labels
        // are unpacked in.
        menu.addElement(new MenuItem(labels[1], new RenameAction()));
        menu.addElement(new MenuItem(labels[0], new ResumeAction()));
        GameCanvas.popupMenu.setItems(menu, 0);
    }
    private static String labels[];

    public static void cinitclone() {
        String temp2[] = new String[2];
        int st = 0;
        String temp = "";
        int j = "".length();
        int ft = 10;
        int i = -1;
        // each chunk's length is stored in the character just before it
        for (int k = 0; k < temp2.length; k++) temp2[k] = "";
        while (j > 0) {
            i++;
            // Trace with ft at 10: i goes from -1 to 0 and the first label is chars 0 to 9; i then
            // lands on 10, whose char is the next length, and the next pass starts reading at 11.
            temp2[st++] = decode(temp.substring(i, i + ft));
            if ((i += ft) >= j) break;
            ft = temp.charAt(i);
        }
        labels = temp2;
    }

    private static String decode(String s) {
        char[] temp1 = s.toCharArray();
        if (temp1.length < 2) temp1[0] ^= 8;
        for (int k = 0, l = temp1.length; k < l; k++) {
            char key;
            switch (k % 7) {
                case 0 : key = 'n'; break;
                case 1 : key = 'v'; break;
                case 2 : key = 'a'; break;
                case 3 : key = '-'; break;
                case 4 : key = '&'; break;
                case 5 : key = 'b'; break;
                default: key = '\b'; break;
            }
            temp1[k] = (char) (temp1[k] ^ key);
        }
        return new String(temp1).intern();
    }

    public static void clears() {
        labels = null;
    }

    static {
        Static.regClass(0x74);
        cinitclone();
    }
    private final MenuItem item;

}
