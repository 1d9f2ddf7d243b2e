/*
 * Handles picking an item on a shop page. It takes the unit at the menu cursor from the world's
 * current list, looks up its definition and hands a confirmation prompt to GameCanvas with a
 * ShopItemPurchase as the follow-up action. The prompt text is built when the class loads.
 */
package unnamed;

public final class ShopItemAction implements Action {
   final PageScreen menu;
   private static String prompt;

   static {
      Static.regClass(252);
      cinitclone();
   }

   ShopItemAction(PageScreen menu) {
      this.menu = menu;
   }

   public final void execute() {
      this.menu.hideTip();
      // After the tip is hidden, nothing else happens while the page's pending list is full.
      if(!PageScreen.isPendingFull(this.menu)) {
         Unit entry = (Unit)GameCanvas.world.currentList.elementAt(this.menu.cursor);
         ItemDef info = GameResources.findEntity(entry.templateId);
         GameCanvas.showConfirm(prompt, new ShopItemPurchase(this, info, entry));
      }
   }

   public static void cinitclone() {
      prompt = decodeString(decodeChars(""));
   }

   /**
    * Only a one-character string gets this XOR with 63, and decodeString then XORs index 0 with 3
    * as well.
    */
   private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 63);
      }

      return chars;
   }

   // XORs each character with a key that cycles over seven values
   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] newChars = chars;
      int i = 0;

      int numDecoded;
      // The key is chosen by i % 7, so index 9 uses 123 and index 6 uses 63. The array is changed
      // in place and the result is interned.
      for(numDecoded = length; numDecoded > i; ++i) {
         int keyByte = 63;
         switch(i % 7) {
         case 0:
            keyByte = 3;
            break;
         case 1:
            keyByte = 29;
            break;
         case 2:
            keyByte = 123;
            break;
         case 3:
            keyByte = 28;
            break;
         case 4:
            keyByte = 44;
            break;
         case 5:
            keyByte = 50;
            break;
         default:
            keyByte = 63;
         }

         newChars[i] = (char)(newChars[i] ^ keyByte);
         numDecoded = newChars.length;
      }

      String decodedString = new String(newChars);
      return decodedString.intern();
   }

   /**
    * Until cinitclone runs again, prompt stays null.
    */
   public static void clears() {
      prompt = null;
   }
}
