/*
 * Menu action that takes the Unit currently selected on the inventory screen and opens the shared
 * input dialog with the stored prompt. A PageJumpAction holding this action and that Unit is
 * passed in as the dialog's action. The static initializer builds the prompt once.
 */
package unnamed;

import java.util.Vector;

public final class ItemDetailAction implements Action {

    final ListMenuBuilder builder;
    private static String prompt;

    ItemDetailAction(ListMenuBuilder builder) {
        this.builder = builder;
    }

    public final void execute() {
        InventoryScreen screen = this.builder.screen;
        // The screen's tab index picks a Vector from the static sections list, and selectedIndex
        // picks the Unit within that Vector. selectedIndex must point inside that tab's Vector
        // here.
        Unit sel = (Unit) ((Vector) InventoryScreen.sections.elementAt(InventoryScreen.getTabIndex(screen))).elementAt(screen.selectedIndex);
        GameCanvas.inputDialog.open(prompt, new PageJumpAction(this, sel), 3, 10, true);
        // open only prepares the dialog; assigning activeDialog afterwards makes it the one the
        // canvas treats as active.
        GameCanvas.activeDialog = GameCanvas.inputDialog;
    }
    
    static {Static.regClass(129);cinitclone();};
    public static void cinitclone() {
        prompt = decode(encode(""));
    }
        
    private static char[] encode(String key) {
        char[] eb = key.toCharArray();
        if (eb.length == 1) eb[0] ^= 0x6b;
        return eb;
    }

    private static String decode(char[] eb) {
        int length = eb.length;
        char[] out = eb;
        // Each char is XORed in place with a key chosen by i % 7 and repeating every 7 chars, and
        // the result is interned.
        for (int i = 0; length > i; i++) {
            int v;
            switch (i % 7) {
                case 0:
                    v = 76;
                    break;
                case 1:
                    v = 62;
                    break;
                case 2:
                    v = 93;
                    break;
                case 3:
                    v = 52;
                    break;
                case 4:
                    v = 24;
                    break;
                case 5:
                    v = 99;
                    break;
                default:
                    v = 107;
                    break;
            }
            out[i] = (char) (out[i] ^ v);
        }
        return new String(out).intern();
    }
     public static void clears() {
        prompt = null;
    }
}
