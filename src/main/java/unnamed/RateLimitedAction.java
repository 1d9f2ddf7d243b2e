package unnamed;

public final class RateLimitedAction implements Action {
   private MenuScreen2 game;
   private final boolean immediate;
   private final ItemInfo entry;
   private static String limitMessage;

   RateLimitedAction(MenuScreen2 game, boolean immediate, ItemInfo entry) {
      this.game = game;
      this.immediate = immediate;
      this.entry = entry;
   }

   @Override
   public final void execute() {
      if (!this.immediate) {
         int total = 0;
         int size = this.game.sideList.size();

         for(int i = 0; i < size; ++i) {
            SlotLimit limit = (SlotLimit)this.game.sideList.elementAt(i);
            if (this.entry.id - limit.baseId >= 0 && this.entry.id - limit.baseId <= 5) {
               int slotCount = this.game.slotList.size();

               for(int j = 0; j < slotCount; ++j) {
                  ItemInfo slot;
                  if ((slot = (ItemInfo)this.game.slotList.elementAt(j)).id - limit.baseId >= 0 && slot.id - limit.baseId <= 5) {
                     total += slot.count;
                  }
               }

               if (total >= limit.maxCount) {
                  GameCanvas.showMessage(limitMessage);
                  return;
               }
            }
         }

         boolean found = false;
         size = this.game.slotList.size();

         for(int i = 0; i < size; ++i) {
            ItemInfo slot;
            if ((slot = (ItemInfo)this.game.slotList.elementAt(i)).id == this.entry.id) {
               found = true;
               ++slot.count;
               break;
            }
         }

         if (!found) {
            ItemInfo added = new ItemInfo(this.entry.id);
            ItemInfo.copy(this.entry, added);
            added.count = 1;
            this.game.slotList.addElement(added);
         }

         --this.entry.count;
         if (this.entry.count <= 0) {
            this.game.ownedList.removeElement(this.entry);
         }
      } else {
         MenuScreen2.applyItem(this.game, this.entry);
      }

      MenuScreen2.refresh(this.game);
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
