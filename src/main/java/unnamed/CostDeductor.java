/*
 * Charges the recipe's price to the player's gold, appends the given entry to the owner screen's
 * queue and shows a fixed notice.
 */
package unnamed;

/**
 * Deducts the cost from the player's primary currency, appends the entry to
 * the owning window's list and shows a notice to the player.
 */
public final class CostDeductor implements Action {

     private final ItemDef recipe;
     private final Unit entry;
       private ShopWindow owner;
       CostDeductor(ShopWindow owner, ItemDef recipe, Unit entry) {
           this.owner = owner; this.recipe = recipe; this.entry = entry; }
       public final void execute() {
           // The price is widened to long before subtracting; gold is reduced without any balance
           // check in this method.
           GameCanvas.world.player.gold -= (long) this.recipe.price;
           // addElement puts the entry at the end of the queue, after any earlier ones.
           this.owner.screen.queue.addElement(this.entry);
           GameCanvas.showMessage(costMessage, false);
       }
       /**
        * Decodes a single text in one pass with no chunking: a one-char text gets an extra XOR
        * first, then each char is XORed with one of seven keys chosen by its position mod 7.
        */
       public static void cinitclone() {
           char[] chars = "".toCharArray();
           if (chars.length == 1)
               chars[0] = (char) (chars[0] ^ 0x5B);
           int length = chars.length;
           char[] arr = chars;
           // Position-dependent XOR decoding
           for (int i = 0; i < length; ++i) {
               char c = arr[i];
               int key;
               switch (i % 7) {
               case 0:
                   key = 2;
                   break;
               case 1:
                   key = 77;
                   break;
               case 2:
                   key = 92;
                   break;
               case 3:
                   key = 33;
                   break;
               case 4:
                   key = 11;
                   break;
               case 5:
                   key = 35;
                   break;
               default:
                   key = 91;
                   break;
               }
               arr[i] = (char) (c ^ key);
           }
           String str = new String(arr).intern();
           String str2 = str.intern();
           costMessage = str2;
       }
       
       public static void clears() {
           // Once cleared, execute shows a null notice until cinitclone runs again.
           costMessage = null;
       }
       static {
           Static.regClass(259);
           cinitclone();
       }
       private static String costMessage;
}
