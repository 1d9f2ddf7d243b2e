/*
 * Checks the number typed into the input dialog against the bounds stored in data. If the number
 * is in range, it asks for confirmation and passes the number to PageJumpConfirmAction. If not, it
 * shows a message quoting both bounds. Any exception during this work closes the dialog and shows
 * an error label. The six labels are decoded once, in the static initializer, from chunks spread
 * over two packed sources.
 */
package unnamed;

public final class PageJumpAction implements Action {
   final ItemDetailAction owner;
   final Unit data;

   PageJumpAction(ItemDetailAction owner, Unit data) {
      this.owner = owner;
      this.data = data;
   }

   public final void execute() {
      try {
         // Reads the dialog text before closing the dialog; a NumberFormatException here skips the
         // closeDialog below, so the catch block has to close it.
         int value = Integer.parseInt(GameCanvas.inputDialog.frame.text);
         GameCanvas.closeDialog();
         // Both bounds are exclusive: with count 3 and cost 10, only values 4 to 9 are accepted,
         // while 3 and 10 go to the message branch.
         if (value >= 0 && value > this.data.count && value < this.data.cost) {
            // The confirmation text puts the item's name, found from the template id, and the
            // chosen value between the label parts.
            GameCanvas.showConfirm((new StringBuffer(labels[0])).append(GameResources.findItemByCode((int)this.data.templateId).name).append(labels[4]).append(value).append(labels[3]).toString(), new PageJumpConfirmAction(this, value));
         } else {
            // The rejection text quotes count and cost, so the user sees the open range that was
            // required.
            GameCanvas.showMessage((new StringBuffer(labels[2])).append(this.data.count).append(labels[5]).append(this.data.cost).toString());
         }
      } catch (Exception e) {
         GameCanvas.closeDialog();
         GameCanvas.showMessage(labels[1]);
      }

   }

   static {
      Static.regClass(130);
      cinitclone();
   }

   private static String[] labels;

   // The labels are stored as length-prefixed chunks spread over two packed strings.
   public static void cinitclone() {
      String[] decoded = new String[6];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\u0018';
      int pos = -1;

      for (int i = 0; i < decoded.length; i++) { decoded[i] = ""; }
      // Each outer pass reads one chunk from the current source. The default branch takes chunks
      // from the first source; once that source is used up, the code switches to the second.
      outer:
      while (length > 0) {
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;

         while (true) {
            String value = xorDecode(prepareChars(chunk));
            // Stage -1 marks a chunk from the first source and stage 0 a chunk from the second;
            // only stage 0 can end the whole decode.
            switch (stage) {
            case 0:
               decoded[count++] = value;
               if ((pos += chunkLength) < length) {
                  chunkLength = packed.charAt(pos);
                  break;
               }

               break outer;
            default:
               decoded[count++] = value;
               if ((pos += chunkLength) < length) {
                  chunkLength = packed.charAt(pos);
                  continue outer;
               }

               // Switches to the second packed source, with 9 as its first chunk length and pos
               // reset so the next chunk starts at index 0.
               packed = "";
               length = "".length();
               chunkLength = '\t';
               pos = -1;
               break;
            }

            // Moves past the length character, or from -1 to 0 after the switch, so the substring
            // starts on the chunk's first data character.
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      labels = decoded;
   }

   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      // Only an input shorter than two characters gets this extra XOR on its first character.
      if (chars.length < 2) {
         chars[0] ^= '_';
      }

      return chars;
   }

   // Reverses the position-dependent XOR used on the stored text.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
         case 0:
            key = 62;
            break;
         case 1:
            key = 119;
            break;
         case 2:
            key = 113;
            break;
         case 3:
            key = 40;
            break;
         case 4:
            key = 93;
            break;
         case 5:
            key = 127;
            break;
         case 6:
            key = 95;
            break;
         default:
            key = 95;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }

   public static void clears() {
      labels = null;
   }
}
