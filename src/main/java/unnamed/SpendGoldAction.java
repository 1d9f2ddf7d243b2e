/*
 * Accept handler of the purchase confirm dialog. It checks the player's gold against the owner's
 * pivotZ, reached through the PurchaseDialogAction that created it. If there is enough, it deducts
 * the price locally, sends the special or the regular purchase request depending on screen type,
 * and closes the dialog. Its one message is built when the class loads.
 */
package unnamed;

public final class SpendGoldAction implements Action {
   private PurchaseDialogAction parent;
   private static String message;

   SpendGoldAction(PurchaseDialogAction parent) {
      this.parent = parent;
   }

   @Override
   public final void execute() {
      // Gold equal to the price is enough. When gold is short, nothing is sent and the dialog
      // stays open.
      if (GameCanvas.world.player.gold < this.parent.owner.pivotZ) {
         GameCanvas.showMessage(message);
      } else {
         // Gold is deducted before the request is sent.
         GameCanvas.world.player.gold -= (long)this.parent.owner.pivotZ;
         // Type 21 matches the test PurchaseDialogAction uses to choose its message.
         if (PageScreen.screenTypes[PageScreen.selectedIndex] == 21) {
            Connection.getInstance().sendSpecialPurchase(1);
         } else {
            Connection.getInstance().sendPurchase(1);
         }

         GameCanvas.closeDialog();
      }
   }

   static {
      Static.regClass(204);
      cinitclone();
   }

   // Undoes the rolling XOR mask of a packed string constant.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 5;
               break;
            case 1:
               key = 33;
               break;
            case 2:
               key = 70;
               break;
            case 3:
               key = 56;
               break;
            case 4:
               key = 97;
               break;
            case 5:
               key = 70;
               break;
            default:
               key = 106;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x6a;
      }

      return chars;
   }

   public static void cinitclone() {
      message = xorDecode(toXorChars(""));
   }

   public static void clears() {
      message = null;
   }
}
