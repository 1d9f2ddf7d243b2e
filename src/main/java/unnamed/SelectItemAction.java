/*
 * Menu action that prompts for a quantity for the selected inventory Unit. It opens the shared
 * input dialog with a QuantityConfirmAction that holds this action and the Unit, then marks the
 * dialog as active. The static initializer builds the prompt once.
 */
package unnamed;

import java.util.Vector;

public final class SelectItemAction implements Action {

    final MainMenuBuilder builder;
    private static String prompt;

    SelectItemAction(MainMenuBuilder builder) {
        this.builder = builder;
    }

    public final void execute() {
        // A negative selectedIndex means nothing is selected, so no dialog opens.
        if (this.builder.screen.selectedIndex < 0) {
            return;
        }
        // The tab index picks the section Vector, and selectedIndex picks the Unit within that
        // section.
        Unit sel = (Unit) ((Vector) InventoryScreen.sections.elementAt(InventoryScreen.getTabIndex(this.builder.screen))).elementAt(this.builder.screen.selectedIndex);
        // The arguments 3, 10 and true are the same ones ItemDetailAction passes when it opens
        // this dialog.
        GameCanvas.inputDialog.open(SelectItemAction.prompt, new QuantityConfirmAction(this, sel), 3, 10, true);
        GameCanvas.activeDialog = GameCanvas.inputDialog;
    }
    
    static {Static.regClass(123);cinitclone();};
    public static void cinitclone() {
        prompt = decode(encode(""));
    }
        
    private static char[] encode(String key) {
        char[] eb = key.toCharArray();
        // A one-character input is XORed with an extra constant before decode.
        if (eb.length == 1) eb[0] ^= 0x39;
        return eb;
    }

    private static String decode(char[] eb) {
        int length = eb.length;
        char[] out = eb;
        // Each char is XORed in place with the key for i % 7.
        for (int i = 0; length > i; i++) {
            int v;
            switch (i % 7) {
                case 0:
                    v = 93;
                    break;
                case 1:
                    v = 24;
                    break;
                case 2:
                    v = 88;
                    break;
                case 3:
                    v = 40;
                    break;
                case 4:
                    v = 76;
                    break;
                case 5:
                    v = 39;
                    break;
                default:
                    v = 57;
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
