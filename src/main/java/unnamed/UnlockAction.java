/*
 * Requests an unlock of the skill slot under the owner's cursor after two local checks. The player
 * must have at least one skill point, and a level no lower than SlotTable.unlockCost for that slot
 * at its current Enemy.levels value. When both checks pass, it sends the unlock through the
 * connection and shows messages[1] with the extra true flag. A failed check shows messages[2] or
 * messages[0] and sends nothing.
 */
package unnamed;

public final class UnlockAction implements Action {
   private PageScreen owner;
   private static String[] messages;

   UnlockAction(PageScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // Skill points are checked first, so a player with zero points and too low a level sees only
      // the points message.
      if (GameCanvas.world.player.skillPoints == 0) {
         GameCanvas.showMessage(messages[2]);
      } else if (GameCanvas.world.player.level < SlotTable.unlockCost(this.owner.cursor, Enemy.levels[this.owner.cursor])) {
         GameCanvas.showMessage(messages[0]);
      } else {
         // No skill points are deducted here, only the request is sent.
         Connection.getInstance().sendUnlock(this.owner.cursor);
         GameCanvas.showMessage(messages[1], true);
      }
   }

   static {
      Static.regClass(202);
      cinitclone();
   }

   // Undoes the rolling XOR mask of a packed string constant.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 68;
               break;
            case 1:
               key = 86;
               break;
            case 2:
               key = 89;
               break;
            case 3:
               key = 68;
               break;
            case 4:
               key = 113;
               break;
            case 5:
               key = 20;
               break;
            default:
               key = 123;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x7b;
      }

      return chars;
   }

   // Splits the packed block into length-prefixed chunks and decodes each one.
   public static void cinitclone() {
      // All three entries are preset, so every index execute reads is non-null.
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = 'B';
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
