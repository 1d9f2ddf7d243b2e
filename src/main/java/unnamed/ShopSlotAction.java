/*
 * Handles picking an item on a shop page, optionally limited to one item category. It finds the
 * unit the cursor points to, then checks bag space and gold. On failure it shows a tip near the
 * cursor cell. Otherwise it builds a price text that depends on the currency type and hands a
 * confirmation to GameCanvas with a ShopSlotPurchase. The message table is unpacked when the class
 * loads.
 */
package unnamed;

public final class ShopSlotAction implements Action {
   final PageScreen menu;
   /**
    * A value of -1 picks from the whole list by cursor position. Any other value is an item
    * category that the cursor counts within.
    */
   private final int slotFilter;
   private static String[] messages;

   static {
      Static.regClass(254);
      cinitclone();
   }

   ShopSlotAction(PageScreen menu, int slotFilter) {
      this.menu = menu;
      this.slotFilter = slotFilter;
   }

   public final void execute() {
      this.menu.hideTip();
      if(!PageScreen.isPendingFull(this.menu)) {
         Unit selected = null;
         int matched = 0;
         if(this.slotFilter == -1) {
            selected = (Unit)GameCanvas.world.currentList.elementAt(this.menu.cursor);
         } else {
            // the cursor counts only the items of the filtered category
            int size = GameCanvas.world.currentList.size();

            // For example, with categories 2, 5, 2, 2, filter 2 and cursor 1, index 0 is match 0,
            // index 1 is skipped, and index 2 is match 1, so it is selected.
            for(int index = 0; index < size; ++index) {
               Unit entry = (Unit)GameCanvas.world.currentList.elementAt(index);
               ItemDef entryInfo = GameResources.findEntity(entry.templateId);
               if(entryInfo.category == this.slotFilter) {
                  if(matched == this.menu.cursor) {
                     selected = entry;
                     break;
                  }

                  ++matched;
               }
            }
         }

         // The bag holds 42 units per bag level, so at level 2 the 84th unit already blocks
         // buying.
         if(GameCanvas.world.player.getBagCount() >= 42 * GameCanvas.world.player.bagLevel) {
            // The tip is placed at the cursor cell, 18 per column and row. With 6 columns and
            // cursor 8 it goes to 36, 18.
            PageScreen.showTipFor(this.menu, messages[0], this.menu.cursor % this.menu.columns * 18, this.menu.cursor / this.menu.columns * 18);
         } else {
            ItemDef info = GameResources.findEntity(selected.templateId);
            // A price equal to the gold on hand is still allowed.
            if(info.price > GameCanvas.world.player.gold) {
               PageScreen.showTipFor(this.menu, messages[5], this.menu.cursor % this.menu.columns * 18, this.menu.cursor / this.menu.columns * 18);
            } else {
               String text;
               // The two currency types wrap name and price in different message pairs, using
               // entries 7, 2 and 1 or 3, 6 and 4.
               if(info.currencyType == 0) {
                  StringBuffer head = (new StringBuffer(messages[7])).append(info.name).append(messages[2]);
                  StringBuffer full = head.append(info.price).append(messages[1]);
                  text = full.toString();
               } else {
                  text = (new StringBuffer(messages[3])).append(info.name).append(messages[6]).append(info.price).append(messages[4]).toString();
               }

               GameCanvas.showConfirm(text, new ShopSlotPurchase(this, info, selected));
            }
         }
      }
   }

   // Unpacks two packed message tables; each part after the first of a table is preceded by its length
   public static void cinitclone() {
      // The slots start as empty strings and are filled in order across both tables. Together the
      // tables must hold at most eight parts, or the store throws ArrayIndexOutOfBoundsException.
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char partLength = 17;
      // pos starts at -1 because every read first steps past a length character. For example, the
      // first part spans 0 to 16, pos then becomes 17, the character there gives the next length,
      // and the next part starts at 18.
      int pos = -1;

      for(int i = 0; i < decoded.length; ++i) {
         decoded[i] = "";
      }
      outer:
      while(packedLength > 0) {
         ++pos;
         String part = packed.substring(pos, pos + partLength);
         int table = -1;

         while(true) {
            String value = decodeString(decodeChars(part));
            // table is -1 for the first table. When that table runs out, the second one is loaded
            // with a first length of 7 and table becomes 0. When the second runs out, the outer
            // loop ends.
            switch(table) {
            case 0:
               decoded[count++] = value;
               pos += partLength;
               if(pos < packedLength) {
                  partLength = packed.charAt(pos);
                  break;
               }

               break outer;
            default:
               decoded[count++] = value;
               pos += partLength;
               if(pos < packedLength) {
                  partLength = packed.charAt(pos);
                  continue outer;
               }

               packed = "";
               packedLength = packed.length();
               partLength = 7;
               pos = -1;
            }

            ++pos;
            part = packed.substring(pos, pos + partLength);
            table = 0;
         }
      }
      messages = decoded;
   }

   private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      // Only strings shorter than two characters get this XOR with 77.
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 77);
      }

      return chars;
   }

   // XORs each character with a key that cycles over seven values
   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] newChars = chars;
      int i = 0;

      int numDecoded;
      for(numDecoded = length; numDecoded > i; ++i) {
         // Index 6 has no case, so it keeps the starting key of 77.
         byte keyByte = 77;
         switch(i % 7) {
         case 0:
            keyByte = 11;
            break;
         case 1:
            keyByte = 118;
            break;
         case 2:
            keyByte = 46;
            break;
         case 3:
            keyByte = 35;
            break;
         case 4:
            keyByte = 79;
            break;
         case 5:
            keyByte = 116;
         }

         newChars[i] = (char)(newChars[i] ^ keyByte);
         numDecoded = newChars.length;
      }

      String decodedString = new String(newChars);
      return decodedString.intern();
   }

   public static void clears() {
      messages = null;
   }
}
