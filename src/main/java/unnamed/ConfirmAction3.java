/*
 * Runs a choice dialog built from the owning grid screen's choices, with the class's message
 * string as its text. The confirm handler is given this action, so it can reach the owner screen
 * through the owner field, and cancelling goes to a separate handler. The static initializer
 * registers the class and then calls cinitclone, so message is ready before the first execute.
 * Calling clears sets message to null, and cinitclone has to run again to rebuild it.
 */
package unnamed;

public final class ConfirmAction3 implements Action {
   final ChoiceGridScreen owner;

   ConfirmAction3(ChoiceGridScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      // Reads the static message at call time, so a dialog opened after clears receives null as
      // its text.
      GameCanvas.showChoice(message, this.owner.choices, new ConfirmHandler(this), new CancelHandler());
   }

   static {
      Static.regClass(138);
      cinitclone();
   }

   private static String message;

   public static void cinitclone() {
      message = xorDecode(prepareChars(""));
   }

   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= '|';
      }

      return chars;
   }

   // Reverses the position-dependent XOR used on the stored text.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 124;
            break;
         case 2:
            key = 33;
            break;
         case 3:
            key = 40;
            break;
         case 4:
            key = 55;
            break;
         case 5:
            key = 28;
            break;
         case 6:
            key = 124;
            break;
         default:
            key = 124;
         }

         // XOR is its own inverse, so running the same key cycle again on the output would restore
         // the input.
         chars[i] = (char)(chars[i] ^ key);
      }

      // Interning makes every equal decoded text share one String instance.
      return (new String(chars)).intern();
   }

   public static void clears() {
      message = null;
   }
}
