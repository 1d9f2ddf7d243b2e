/*
 * Builds a popup menu for the inventory screen from at most two entries and hands it to the canvas
 * popup. A balance entry appears when the static gold total is positive. An entry for the selected
 * item appears when the item list is not empty and a selection exists. When neither test passes,
 * an empty menu is still handed over. Labels come from a packed string that cinitclone decodes
 * once, in the static initializer.
 */
package unnamed;

import java.util.Vector;

public final class OptionsMenuAction implements Action {
   final InventoryScreen owner;
   final Vector items;

   OptionsMenuAction(InventoryScreen owner, Vector items) {
      this.owner = owner;
      this.items = items;
   }

   public final void execute() {
      // Clears the owner's detail flag before the menu opens, so the detail view is not left
      // showing under the popup.
      this.owner.showingDetail = false;
      Vector menu = new Vector();
      if (InventoryScreen.gold > 0L) {
         // Added first, so when both entries are present the balance entry comes before the
         // selected-item entry.
         menu.addElement(new MenuItem(labels[1], new BalanceMenuAction()));
      }

      // A negative selectedIndex leaves this entry out even when items is not empty.
      if (this.items.size() > 0 && this.owner.selectedIndex >= 0) {
         // The new action keeps this instance, so it can later reach owner and items.
         menu.addElement(new MenuItem(labels[0], new SelectedItemAction(this)));
      }

      GameCanvas.popupMenu.setItems(menu, 2);
   }

   static {
      Static.regClass(133);
      cinitclone();
   }

   private static String[] labels;

   // The labels are stored as length-prefixed chunks of one packed string.
   public static void cinitclone() {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\u0011';
      int pos = -1;

      for (int i = 0; i < decoded.length; i++) { decoded[i] = ""; }
      // Walk: pos starts at -1 and the first chunk length is given here, so with length 17 the
      // chunk is chars 0 to 16. Then pos becomes 17, charAt(17) gives the next length and pos
      // advances to 18, where that chunk starts.
      while (length > 0) {
         ++pos;
         String value = xorDecode(prepareChars(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         // Stops as soon as pos reaches the end of the packed text, so a length character is never
         // read past the end.
         if ((pos += chunkLength) >= length) {
            break;
         }

         chunkLength = packed.charAt(pos);
      }

      labels = decoded;
   }

   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      // Only an input shorter than two characters gets this extra XOR on its first character.
      if (chars.length < 2) {
         chars[0] ^= 'i';
      }

      return chars;
   }

   // Reverses the position-dependent XOR used on the stored text.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
         case 0:
            key = 1;
            break;
         case 1:
            key = 84;
            break;
         case 2:
            key = 74;
            break;
         case 3:
            key = 95;
            break;
         case 4:
            key = 52;
            break;
         case 5:
            key = 48;
            break;
         default:
            key = 105;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   public static void clears() {
      labels = null;
   }
}
