/*
 * Shows the item bar screen for the stored session, lays out its slots in mode 0 and then sets its
 * title to the class's message. Each of the three steps calls ItemBarScreen.getInstance again. The
 * title is assigned only after show and layoutSlots have run. The static initializer registers the
 * class and fills message through cinitclone; clears sets it back to null.
 */
package unnamed;

public final class ModeSwitchZeroAction implements Action {
   private GameSession game;

   ModeSwitchZeroAction(GameSession game) {
      this.game = game;
   }

   public final void execute() {
      ItemBarScreen.getInstance().show(this.game);
      // The byte 0 picks the slot layout this action exists for, and false is passed as the second
      // argument.
      ItemBarScreen.getInstance().layoutSlots((byte)0, false);
      ItemBarScreen.getInstance().title = message;
   }

   static {
      Static.regClass(135);
      cinitclone();
   }

   private static String message;

   public static void cinitclone() {
      message = xorDecode(prepareChars(""));
   }

   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      // Only an input of exactly one character gets this extra XOR before the shared key cycle.
      if (chars.length == 1) {
         chars[0] ^= 'r';
      }

      return chars;
   }

   // Reverses the position-dependent XOR used on the stored text.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
         case 0:
            key = 59;
            break;
         case 1:
            key = 8;
            break;
         case 2:
            key = 41;
            break;
         case 3:
            key = 123;
            break;
         case 4:
            key = 3;
            break;
         case 5:
            key = 38;
            break;
         case 6:
            key = 114;
            break;
         default:
            key = 114;
         }

         // The key comes from the index modulo 7, so characters 0, 7, 14 and so on share a key.
         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   public static void clears() {
      message = null;
   }
}
