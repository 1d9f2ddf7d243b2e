/*
 * Removes one entry from a page screen. It sends a remove request for the entry's key, shows a
 * message with the true flag, and drops the element at the stored index from the owner's items.
 * The server request goes out before the local list changes, so the local removal happens even
 * though no reply has been received. The message is decoded once in the static initializer and set
 * to null by clears.
 */
package unnamed;

public final class RemoveEntryAction2 implements Action {
   private PageScreen owner;
   private final ItemInfo entry;
   private final int index;

   RemoveEntryAction2(PageScreen owner, ItemInfo entry, int index) {
      this.owner = owner;
      this.entry = entry;
      this.index = index;
   }

   public final void execute() {
      // The byte 1 goes with the key as the request's second argument.
      Connection.getInstance().requestRemove(this.entry.key, (byte)1);
      GameCanvas.showMessage(message, true);
      // Removes by position and not by looking up entry, so index must still refer to entry in
      // owner.items. Later elements shift down by one, and an index past the end throws
      // ArrayIndexOutOfBoundsException.
      this.owner.items.removeElementAt(this.index);
   }

   static {
      Static.regClass(136);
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
         chars[0] ^= 30;
      }

      return chars;
   }

   // Reverses the position-dependent XOR used on the stored text.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
         case 0:
            key = 88;
            break;
         case 1:
            key = 103;
            break;
         case 2:
            key = 6;
            break;
         case 3:
            key = 14;
            break;
         case 4:
            key = 110;
            break;
         case 5:
            key = 21;
            break;
         case 6:
            key = 30;
            break;
         default:
            key = 30;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   public static void clears() {
      message = null;
   }
}
