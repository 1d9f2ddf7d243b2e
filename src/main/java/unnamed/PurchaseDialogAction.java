/*
 * Starts a purchase, but only when the player has a sprite. If ActorSprite.hasSpecialDebuff() is
 * true, it shows a confirm dialog quoting the owner's pivotZ. Accept runs a SpendGoldAction, which
 * reaches the price back through this instance's owner, and decline runs a CancelAction. Otherwise
 * it shows one of two messages picked by the selected screen type. The four-entry message table is
 * filled from two packed blocks, one after the other.
 */
package unnamed;

public final class PurchaseDialogAction implements Action {
   final PageScreen owner;
   private static String[] messages;

   PurchaseDialogAction(PageScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // Without a sprite the action does nothing at all.
      if (GameCanvas.world.player.sprite != null) {
         if (ActorSprite.hasSpecialDebuff()) {
            GameCanvas.showConfirm(
               new StringBuffer(messages[3]).append(this.owner.pivotZ).append(messages[0]).toString(), new SpendGoldAction(this), new CancelAction()
            );
         } else {
            // Screen type 21 picks messages[2] and any other type picks messages[1].
            // SpendGoldAction uses the same test to choose which purchase request to send.
            GameCanvas.showMessage(PageScreen.screenTypes[PageScreen.selectedIndex] != 21 ? messages[1] : messages[2]);
         }
      }
   }

   static {
      Static.regClass(211);
      cinitclone();
   }

   // Undoes the rolling XOR mask of a packed string constant.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 121;
               break;
            case 1:
               key = 98;
               break;
            case 2:
               key = 63;
               break;
            case 3:
               key = 53;
               break;
            case 4:
               key = 14;
               break;
            case 5:
               key = 31;
               break;
            default:
               key = 20;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x14;
      }

      return chars;
   }

   // Splits two packed blocks into length-prefixed chunks and decodes each one.
   public static void cinitclone() {
      String[] decoded = new String[4];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\r';
      int start = -1;
      for (int i = 0; i < decoded.length; i++) { decoded[i] = ""; }
      nextChunk:
      while (length > 0) {
         start++;
         String chunk = packed.substring(start, start + chunkLength);
         // Pass -1 marks the first block. When that block is used up, the variables are reset for
         // the second block and pass becomes 0. In pass 0, reaching the end leaves the outer loop.
         // count is never reset, so the second block's strings land after the first block's.
         int pass = -1;
         while (true) {
            String value = xorDecode(toXorChars(chunk));
            switch (pass) {
               case 0:
                  decoded[count++] = value;
                  if ((start += chunkLength) < length) {
                     chunkLength = packed.charAt(start);
                     break;
                  }
                  break nextChunk;
               default:
                  decoded[count++] = value;
                  if ((start += chunkLength) < length) {
                     chunkLength = packed.charAt(start);
                     continue nextChunk;
                  }
                  packed = "";
                  length = "".length();
                  chunkLength = '\u0017';
                  start = -1;
                  break;
            }
            // start moves from -1 to 0 here, so the second block's first chunk starts at index 0
            // with its preset length, the same way the first block does.
            start++;
            chunk = packed.substring(start, start + chunkLength);
            pass = 0;
         }
      }
      messages = decoded;
   }

   public static void clears() {
      messages = null;
   }
}
