/*
 * Action that leaves the inventory screen's detail view and fills the shared popup menu with two
 * entries. labels[0] is bound to a ListAction, and labels[1] to a SelectItemAction. Each action
 * gets this builder and reads the screen through its screen field, which SelectItemAction uses for
 * the tab and the selected index. The static initializer fills labels, and clears drops them.
 */
package unnamed;

import java.util.Vector;

public final class MainMenuBuilder implements Action {

    final InventoryScreen screen;
    private static String[] labels;

    MainMenuBuilder(InventoryScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // The detail flag is cleared first, so the screen is no longer in detail mode while the
        // popup menu is shown.
        this.screen.showingDetail = false;
        Vector v = new Vector();
        String[] ls = labels;
        // The order of entries decides menu order, so ls[0] appears above ls[1].
        v.addElement(new MenuItem(ls[0], new ListAction(this)));
        v.addElement(new MenuItem(ls[1], new SelectItemAction(this)));
        GameCanvas.popupMenu.setItems(v, 0);
    }
    
    static {
        Static.regClass(122);
        cinitclone();
    };

    // Decodes the menu labels
    public static void cinitclone() {
        String[] strings = new String[2];
        int strCount = 0;
        String s = "";
        int s_length = s.length();
        int read = 3;
        int write = -1;
        for (int i = 0; i < strings.length; i++) strings[i] = "";
        // Labels are read as length-prefixed chunks. The first length is read, and each later
        // length is the char following the previous chunk. write is pre-incremented to step over
        // that char.
        while (s_length > 0) {
            write++;
            String t = decode(encode(s.substring(write, write + read)));
            strings[strCount++] = t;
            if ((write += read) >= s_length) {
                break;
            }
            read = s.charAt(write);
        }
        labels = strings;
    }
        
    private static char[] encode(String key) {
        char[] eb = key.toCharArray();
        // A one-character chunk is XORed with an extra constant before decode.
        if (eb.length < 2) eb[0] ^= 0x6e;
        return eb;
    }

    private static String decode(char[] eb) {
        int length = eb.length;
        char[] out = eb;
        // Each char is XORed in place with the key picked by i % 7, so the pattern repeats every
        // seven chars.
        for (int i = 0; length > i; i++) {
            int v;
            switch (i % 7) {
                case 0:
                    v = 119;
                    break;
                case 1:
                    v = 77;
                    break;
                case 2:
                    v = 34;
                    break;
                case 3:
                    v = 66;
                    break;
                case 4:
                    v = 27;
                    break;
                case 5:
                    v = 62;
                    break;
                default:
                    v = 110;
                    break;
            }
            out[i] = (char) (out[i] ^ v);
        }
        return new String(out).intern();
    }
     public static void clears() {
        labels = null;
    }
}
