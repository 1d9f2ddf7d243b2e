/*
 * Shows a two-entry popup: the item given at construction, followed by an entry that opens
 * SubMenuAction. That second entry's caption is decoded once in the static initializer and
 * released by clears.
 */
package unnamed;

import java.util.Vector;

public final class ItemMenuAction implements Action {
 
    ItemMenuAction(MenuItem item) {
        this.item = item;
    }

    public final void execute() {
        Vector menu = new Vector();
        menu.addElement(item);
        menu.addElement(new MenuItem(label, new SubMenuAction()));
        GameCanvas.popupMenu.setItems(menu, 0);
    } private final MenuItem item;
    private static String label;
  
 static {
      Static.regClass(0x72);
      cinitclone();
   }
   
   public static void cinitclone() {
      label = decode("");
   }

   private static String decode(String s) {
      char[] temp1 = s.toCharArray();
      // The key depends on the index mod 7, so position 7 reuses position 0's key; a one-character
      // string is also XORed with 87 beforehand.
      if (temp1.length == 1) temp1[0] ^= 87;
      for (int k = 0, l = temp1.length; k < l; k++) {
         char key;
         switch (k % 7) {
            case 0 : key = '\032'; break;
            case 1 : key = '/'; break;
            case 2 : key = '\025'; break;
            case 3 : key = 'n'; break;
            case 4 : key = '\t'; break;
            case 5 : key = 'q'; break;
            default: key = 'W'; break;
         }
         temp1[k] = (char) (temp1[k] ^ key);
      }
      return new String(temp1).intern();
   }

   public static void clears() {
      label = null;
   }

   }
