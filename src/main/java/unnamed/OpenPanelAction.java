/*
 * Opens the shared input dialog with the decoded prompt and an ItemJumpAction bound to this object
 * and the chosen Unit. It then makes the input dialog the active one. The arguments 3, 10 and true
 * are passed to open unchanged.
 */
package unnamed;

public final class OpenPanelAction implements Action {

    OpenPanelAction(ListMenuAction lstm, Unit item) {
        this.lstm = lstm;
        this.item = item;
    }

    public final void execute() {
        GameCanvas.inputDialog.open(labels, new ItemJumpAction(this, item), 3, 10, true);
        // activeDialog is set only after open has given the dialog its prompt and callback.
        GameCanvas.activeDialog = GameCanvas.inputDialog;
    }

    final ListMenuAction lstm;
    private final Unit item;
    private static String labels;
        

    static {
        Static.regClass(0x77);
        cinitclone();
    }
   
    public static void cinitclone() {
      labels = decode("");
   }

   private static String decode(String s) {
      char[] temp1 = s.toCharArray();
      if (temp1.length == 1) temp1[0] ^= 46;
      for (int k = 0, l = temp1.length; k < l; k++) {
         char key;
         switch (k % 7) {
            case 0 : key = '>'; break;
            case 1 : key = '\022'; break;
            case 2 : key = '0'; break;
            case 3 : key = '{'; break;
            case 4 : key = '\004'; break;
            case 5 : key = 'j'; break;
            default: key = '.'; break;
         }
         temp1[k] = (char) (temp1[k] ^ key);
      }
      return new String(temp1).intern();
   }

   public static void clears() {
      labels = null;
   }

}
