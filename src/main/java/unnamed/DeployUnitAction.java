/*
 * Handles use of the skill slot under the owner's cursor. It checks the slot's level in
 * Enemy.levels and looks up the faction's skill id and mana cost in SlotTable. It then either
 * reports a problem or spends the mana and casts. With a current world target of type 0, slot 6 is
 * cast at that target through the connection and other slots go through PageScreen.useSkill. With
 * no such target, slots other than 6 are cast on the player's own id. The message table is built
 * once when the class loads, and clears drops it.
 */
package unnamed;

public final class DeployUnitAction implements Action {
   private PageScreen owner;
   private final boolean isPrimary;
   private static String[] messages;

   DeployUnitAction(PageScreen owner, boolean isPrimary) {
      this.owner = owner;
      this.isPrimary = isPrimary;
   }

   @Override
   public final void execute() {
      // A slot level of 0 means the skill is not learned, so nothing is spent and messages[0] is
      // shown.
      if (Enemy.levels[this.owner.cursor] > 0) {
         GameCanvas.popupMenu.visible = false;
         // The per-faction tables start at slot 4, so cursor must be at least 4 here; for example,
         // cursor 6 reads column 2.
         byte skillId = SlotTable.skillLevels[GameCanvas.world.player.faction][this.owner.cursor - 4];
         int cost = SlotTable.manaCost(this.owner.cursor, Enemy.levels[this.owner.cursor]);
         if (cost > GameCanvas.world.player.mp) {
            // When mana is short, the warning row is added only once. menuOpen stays true and
            // suppresses repeats until a later attempt with enough mana clears it.
            if (!this.owner.menuOpen) {
               GameCanvas.world.addMessage(new TextRow("", messages[1]));
               this.owner.menuOpen = true;
            }

            return;
         }

         this.owner.menuOpen = false;
         if (GameCanvas.world.target != null && GameCanvas.world.target.type == 0) {
            if (this.owner.cursor == 6) {
               Connection.getInstance().castSkill(GameCanvas.world.target.id, (byte)skillId);
               GameCanvas.world.player.mp -= cost;
               return;
            }

            GameCanvas.world.player.mp -= cost;
            // A primary action takes the focus slot only when none is set (-1) or it already holds
            // this slot, so it never replaces another slot's focus.
            if (this.isPrimary && (GameCanvas.world.focusIndex == -1 || GameCanvas.world.focusIndex == this.owner.cursor)) {
               GameCanvas.world.focusIndex = this.owner.cursor;
            }

            PageScreen.useSkill(
               GameCanvas.world.player, GameCanvas.world.target, skillId, SlotTable.targetModes[GameCanvas.world.player.faction][this.owner.cursor - 4] == 1
            );
            return;
         }

         if (this.owner.cursor != 6) {
            GameCanvas.world.player.mp -= cost;
            if (this.isPrimary && (GameCanvas.world.focusIndex == -1 || GameCanvas.world.focusIndex == this.owner.cursor)) {
               GameCanvas.world.focusIndex = this.owner.cursor;
            }

            Connection.getInstance().castSkill(GameCanvas.world.player.id, (byte)skillId);
            return;
         }

         // Slot 6 reaches this point only without a type-0 target, and no mana has been taken.
         GameCanvas.showMessage(messages[2]);
      } else {
         GameCanvas.showMessage(messages[0]);
      }
   }

   static {
      // The class is registered before the message table is built; both finish before any instance
      // can run execute.
      Static.regClass(207);
      cinitclone();
   }

   // Undoes the rolling XOR mask of a packed string constant.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 108;
               break;
            case 1:
               key = 100;
               break;
            case 2:
               key = 21;
               break;
            case 3:
               key = 98;
               break;
            case 4:
               key = 23;
               break;
            case 5:
               key = 76;
               break;
            default:
               key = 63;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x3f;
      }

      return chars;
   }

   // Splits the packed block into length-prefixed chunks and decodes each one.
   public static void cinitclone() {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\u0014';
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
