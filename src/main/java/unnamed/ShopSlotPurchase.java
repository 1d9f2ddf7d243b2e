/*
 * Completes a purchase confirmed through ShopSlotAction. It subtracts the item's price from the
 * player's gold, queues the chosen unit in the owner menu's pending list and shows a message. The
 * message text is built when the class loads and is dropped by clears.
 */
package unnamed;

public final class ShopSlotPurchase implements Action {
   private ShopSlotAction owner;
   private final ItemDef info;
   private final Unit entry;
   private static String message;

   static {
      Static.regClass(253);
      cinitclone();
   }

   ShopSlotPurchase(ShopSlotAction owner, ItemDef info, Unit entry) {
      this.owner = owner;
      this.info = info;
      this.entry = entry;
   }

   public final void execute() {
      GameCanvas.world.player.gold -= (long)this.info.price;
      // The Vector stores the same Unit object that ShopSlotAction selected from the world list,
      // not a copy.
      this.owner.menu.pendingItems.addElement(this.entry);
      GameCanvas.showMessage(message, false);
   }

   public static void cinitclone() {
      message = decodeString(decodeChars(""));
   }

   /**
    * A one-character string is XORed with 54 here and then with 89 at index 0 in decodeString.
    */
   private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 54);
      }

      return chars;
   }

   // XORs each character with a key that cycles over seven values
   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] newChars = chars;
      int i = 0;

      int numDecoded;
      // Keys follow i % 7: index 4 uses 48, and indices 6 and 13 use 54.
      for(numDecoded = length; numDecoded > i; ++i) {
         int keyByte = 54;
         switch(i % 7) {
         case 0:
            keyByte = 89;
            break;
         case 1:
            keyByte = 85;
            break;
         case 2:
            keyByte = 93;
            break;
         case 3:
            keyByte = 90;
            break;
         case 4:
            keyByte = 48;
            break;
         case 5:
            keyByte = 47;
            break;
         default:
            keyByte = 54;
         }

         newChars[i] = (char)(newChars[i] ^ keyByte);
         numDecoded = newChars.length;
      }

      String decodedString = new String(newChars);
      return decodedString.intern();
   }

   public static void clears() {
      message = null;
   }
}
