/*
 * For a learned skill slot under the owner's cursor, replaces the popup menu's items with five
 * choices. Each label joins messages[1] with an odd number from 1 to 9. Each choice carries a
 * LevelChoiceAction holding its index 0 to 4, the cursor slot and the enabled flag. An unlearned
 * slot (level 0) shows messages[0] instead. Both strings come from the two-entry table built when
 * the class loads.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Vector;

public final class ShowLevelMenuAction implements Action {
   private PageScreen owner;
   private final boolean enabled;
   private static String[] messages;

   ShowLevelMenuAction(PageScreen owner, boolean enabled) {
      this.owner = owner;
      this.enabled = enabled;
   }

   @Override
   public final void execute() {
      if (Enemy.levels[this.owner.cursor] > 0) {
         PrintStream out = System.out;
         Vector items;
         (items = new Vector()).addElement(new MenuItem(new StringBuffer(messages[1]).append(1).toString(), new LevelChoiceAction(0, this.owner.cursor, this.enabled)));
         items.addElement(new MenuItem(new StringBuffer(messages[1]).append(3).toString(), new LevelChoiceAction(1, this.owner.cursor, this.enabled)));
         items.addElement(new MenuItem(new StringBuffer(messages[1]).append(5).toString(), new LevelChoiceAction(2, this.owner.cursor, this.enabled)));
         items.addElement(new MenuItem(new StringBuffer(messages[1]).append(7).toString(), new LevelChoiceAction(3, this.owner.cursor, this.enabled)));
         items.addElement(new MenuItem(new StringBuffer(messages[1]).append(9).toString(), new LevelChoiceAction(4, this.owner.cursor, this.enabled)));
         // A new Vector is built on each call, so no items are kept from an earlier menu.
         GameCanvas.popupMenu.setItems(items, 2);
      } else {
         GameCanvas.showMessage(messages[0]);
      }
   }

   static {
      Static.regClass(203);
      cinitclone();
   }

   // Undoes the rolling XOR mask of a packed string constant.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 25;
               break;
            case 1:
               key = 123;
               break;
            case 2:
               key = 48;
               break;
            case 3:
               key = 3;
               break;
            case 4:
               key = 126;
               break;
            case 5:
               key = 95;
               break;
            default:
               key = 5;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 5;
      }

      return chars;
   }

   // Splits the packed block into length-prefixed chunks and decodes each one.
   public static void cinitclone() {
      // Only two entries exist, and execute reads exactly indices 0 and 1.
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\u0014';
      int start = -1;
      for (int i = 0; i < decoded.length; i++) {
         decoded[i] = "";
      }
      while (length > 0) {
         start++;
         decoded[count++] = xorDecode(toXorChars(packed.substring(start, start + chunkLength)));
         if ((start += chunkLength) >= length) {
            break;
         }
         chunkLength = packed.charAt(start);
      }

      messages = decoded;
   }

   public static void clears() {
      messages = null;
   }
}
