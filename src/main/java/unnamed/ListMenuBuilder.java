/*
 * Action that leaves the inventory screen's detail view and fills the shared popup menu with two
 * entries. labels[1] is bound to a SecondaryAction, and labels[0] to an ItemDetailAction. Both
 * actions receive this builder, so they reach the same screen through its screen field. The static
 * initializer must fill labels before execute reads them.
 */
package unnamed;

import java.util.Vector;

public final class ListMenuBuilder implements Action {

    final InventoryScreen screen;
    private static String[] labels;

    ListMenuBuilder(InventoryScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // The detail flag is cleared before the menu is shown, so the screen no longer treats
        // itself as showing item detail while the popup is up.
        this.screen.showingDetail = false;
        Vector v = new Vector();
        String[] ls = labels;
        v.addElement(new MenuItem(ls[1], new SecondaryAction(this)));
        v.addElement(new MenuItem(ls[0], new ItemDetailAction(this)));
        // The list replaces the popup's items, with 0 as the starting argument.
        GameCanvas.popupMenu.setItems(v, 0);
    }

static {
        Static.regClass(128);
        cinitclone();
    };

    // Decodes the menu labels
    public static void cinitclone() {
        String[] strings = new String[2];
        int strCount = 0;
        String s = "";
        int s_length = s.length();
        int read = 7;
        int write = -1;
        for (int i = 0; i < strings.length; i++) strings[i] = "";
        // Labels are stored as length-prefixed chunks. The first length is read, and each later
        // length is the char just after the previous chunk. write is incremented to skip that char
        // before each substring.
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
        if (eb.length < 2) eb[0] ^= 0x1e;
        return eb;
    }

    private static String decode(char[] eb) {
        int length = eb.length;
        char[] out = eb;
        // Each char is XORed in place with a seven-entry key that cycles by i % 7. The key for
        // index 0 and the last key are both 30.
        for (int i = 0; length > i; i++) {
            int v;
            switch (i % 7) {
                case 0:
                    v = 30;
                    break;
                case 1:
                    v = 74;
                    break;
                case 2:
                    v = 116;
                    break;
                case 3:
                    v = 123;
                    break;
                case 4:
                    v = 71;
                    break;
                case 5:
                    v = 68;
                    break;
                default:
                    v = 30;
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
