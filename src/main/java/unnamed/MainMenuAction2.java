/*
 * Opens a three-entry popup whose actions, BuyLevelAction, BuyAction and ConfirmPurchaseAction,
 * each receive this object and can reach the GameSession through the screen field. The captions
 * are decoded at class load and released by clears.
 */
package unnamed;

import java.util.Vector;

public final class MainMenuAction2 implements Action {

    final GameSession screen;

    MainMenuAction2(GameSession screen) {
        this.screen = screen;
    }

    public final void execute() {
        Vector menu = new Vector();
        // Entries appear as labels[2], labels[0], labels[1], not in unpacked order.
        menu.addElement(new MenuItem(labels[2], new BuyLevelAction(this)));
        menu.addElement(new MenuItem(labels[0], new BuyAction(this)));
        menu.addElement(new MenuItem(labels[1], new ConfirmPurchaseAction(this)));
        // Unlike the other popups built here, setItems gets 3 rather than 0 as its second
        // argument.
        GameCanvas.popupMenu.setItems(menu, 3);
    }

    private static String labels[];

    public static void cinitclone() {
        String temp2[] = new String[3];
        int st = 0;
        String temp = "";
        int j = "".length();
        int ft = 7;
        int i = -1;
        for (int k = 0; k < temp2.length; k++) temp2[k] = "";
        // each chunk's length is stored in the character just before it
        while (j > 0) {
            i++;
            temp2[st++] = decode(temp.substring(i, i + ft));
            if ((i += ft) >= j) break;
            ft = temp.charAt(i);
        }
        labels = temp2;
    }

    private static String decode(String s) {
        char[] temp1 = s.toCharArray();
        // A one-character string is XORed with 19, the same value as the default key, and then
        // with '!', the key for position 0.
        if (temp1.length < 2) temp1[0] ^= 19;
        for (int k = 0, l = temp1.length; k < l; k++) {
            char key;
            switch (k % 7) {
                case 0 : key = '!'; break;
                case 1 : key = '3'; break;
                case 2 : key = 'j'; break;
                case 3 : key = '2'; break;
                case 4 : key = '9'; break;
                case 5 : key = 0x7f; break;
                default: key = '\023'; break;
            }
            temp1[k] = (char) (temp1[k] ^ key);
        }
        return new String(temp1).intern();
    }

    public static void clears() {
        labels = null;
    }

    static {
        Static.regClass(0x8c);
        cinitclone();
    }

}
