/*
 * Guards a group action by the size of the owner's building list. With fewer than three entries it
 * shows a message. Otherwise it opens a confirm prompt that quotes the owner's pivotZ and passes
 * the dialog a GroupConfirmAction built around this instance. The prompt strings come from the
 * static table built when the class loads.
 */
package unnamed;

public final class GroupSizeCheckAction implements Action {
   final PageScreen owner;
   private static String[] messages;

   GroupSizeCheckAction(PageScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // Three is the minimum: a list of size 2 shows messages[1], while size 3 opens the dialog.
      if (this.owner.buildingList.size() < 3) {
         GameCanvas.showMessage(messages[1]);
      } else {
         // The prompt is messages[2], then pivotZ widened to long and formatted by
         // GameCanvas.formatNumber, then messages[0].
         GameCanvas.showConfirm(
            new StringBuffer(messages[2]).append(GameCanvas.formatNumber((long)this.owner.pivotZ)).append(messages[0]).toString(), new GroupConfirmAction(this)
         );
      }
   }

   static {
      Static.regClass(201);
      cinitclone();
   }

   // Undoes the rolling XOR mask of a packed string constant.
   private static String xorDecode(char[] chars) {
      // The key cycles with period 7, so character 9 uses the same key as character 2. Interning
      // makes equal results share one instance.
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 9;
               break;
            case 1:
               key = 75;
               break;
            case 2:
               key = 63;
               break;
            case 3:
               key = 25;
               break;
            case 4:
               key = 49;
               break;
            case 5:
               key = 47;
               break;
            default:
               key = 104;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x68;
      }

      return chars;
   }

   // Splits the packed block into length-prefixed chunks and decodes each one.
   public static void cinitclone() {
      // All three entries are preset, so an index the loop does not reach is never null when
      // execute reads it.
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\n';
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
