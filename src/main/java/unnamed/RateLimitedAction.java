/*
 * Moves one unit of an item between the owner's item list and its building list. When immediate is
 * false, it first checks each Requirement in extraList against the units already in the building
 * list. It then adds the unit to a matching entry or to a new copy, and decrements the source,
 * removing it at zero. When immediate is true, it hands the entry to PageScreen.returnItem
 * instead. Either way, the recipe columns are refreshed last.
 */
package unnamed;

public final class RateLimitedAction implements Action {
   private PageScreen game;
   private final boolean immediate;
   private final ItemInfo entry;
   private static String limitMessage;

   RateLimitedAction(PageScreen game, boolean immediate, ItemInfo entry) {
      this.game = game;
      this.immediate = immediate;
      this.entry = entry;
   }

   @Override
   public final void execute() {
      if (!this.immediate) {
         int total = 0;
         int size = this.game.extraList.size();

         for(int i = 0; i < size; ++i) {
            Requirement limit = (Requirement)this.game.extraList.elementAt(i);
            // A Requirement covers ids from offset to offset+5. For example, with offset 10, entry
            // id 13 is covered and id 16 is not.
            if (this.entry.id - limit.offset >= 0 && this.entry.id - limit.offset <= 5) {
               int slotCount = this.game.buildingList.size();

               for(int j = 0; j < slotCount; ++j) {
                  ItemInfo slot;
                  if ((slot = (ItemInfo)this.game.buildingList.elementAt(j)).id - limit.offset >= 0 && slot.id - limit.offset <= 5) {
                     total += slot.count;
                  }
               }

               // When the units already placed in the covered range reach amount, the move is
               // refused and no list changes. For example, with amount 3 and in-range counts 2 and
               // 1, a fourth unit is blocked.
               if (total >= limit.amount) {
                  GameCanvas.showMessage(limitMessage);
                  return;
               }
            }
         }

         boolean found = false;
         size = this.game.buildingList.size();

         for(int i = 0; i < size; ++i) {
            ItemInfo slot;
            // Entries match by id, and only the first match gains the unit.
            if ((slot = (ItemInfo)this.game.buildingList.elementAt(i)).id == this.entry.id) {
               found = true;
               ++slot.count;
               break;
            }
         }

         if (!found) {
            ItemInfo added = new ItemInfo(this.entry.id);
            ItemInfo.copy(this.entry, added);
            // count is set after the copy, so the new entry starts with one unit whatever copy
            // wrote.
            added.count = 1;
            this.game.buildingList.addElement(added);
         }

         --this.entry.count;
         // Once its last unit has moved, the source entry leaves the item list.
         if (this.entry.count <= 0) {
            this.game.itemList.removeElement(this.entry);
         }
      } else {
         PageScreen.returnItem(this.game, this.entry);
      }

      // This runs on both paths, so the columns reflect the lists after any change.
      PageScreen.refreshRecipeColumns(this.game);
   }

   static {
      Static.regClass(200);
      cinitclone();
   }

   // Undoes the rolling XOR mask of a packed string constant.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 44;
               break;
            case 1:
               key = 20;
               break;
            case 2:
               key = 29;
               break;
            case 3:
               key = 27;
               break;
            case 4:
               key = 36;
               break;
            case 5:
               key = 4;
               break;
            default:
               key = 99;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x63;
      }

      return chars;
   }

   public static void cinitclone() {
      limitMessage = xorDecode(toXorChars(""));
   }

   public static void clears() {
      limitMessage = null;
   }
}
