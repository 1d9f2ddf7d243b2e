package unnamed;

/**
 * Commits the selected quantity of an item to the screen's pending list and
 * deducts the price in the currency given by the cost item.
 * <ul>
 *   <li>loops over {@code parent.parent.screen.pendingItems} looking for an
 *       existing entry with the same item id, adding the quantity (with a
 *       limit of 300) if found;</li>
 *   <li>creates a new {@link ItemDef} when none exists, copying id and
 *       quantity;</li>
 *   <li>subtracts {@code cost.price * quantity} from the player's primary or
 *       secondary currency depending on {@code cost.currencyType};</li>
 *   <li>shows {@code messages[0]} as a confirmation message.</li>
 * </ul>
 */
public final class ItemPlacer implements Action {
	private BuildQuantityAction parent; 
    private final ItemDef cost;
    private final int baseCount;
    private final ItemDef item;
	private final int addCount;
	ItemPlacer(BuildQuantityAction parent, ItemDef item, int baseCount, int addCount, ItemDef cost) {
        this.parent = parent; 
        this.item = item; 
        this.baseCount = baseCount; 
        this.addCount = addCount; 
        this.cost = cost; }
	public final void execute() {
		int size = this.parent.parent.screen.pendingItems.size();
		boolean merged = false;
		for (int i = 0; i < size; i++) {
			ItemInfo existing = (ItemInfo) this.parent.parent.screen.pendingItems.elementAt(i);

			if (existing.id == this.item.id) {
				if ((existing.count + this.baseCount) + this.addCount > 300) {
					GameCanvas.showMessage(messages[1]);
					return;
				}
				existing.count += this.addCount;
				merged = true;
				break;
			}
		}
		if (!merged) {
			ItemInfo temp4 = new ItemInfo(); 
			temp4.id = this.item.id; 
			temp4.count = (short) this.addCount; 
			this.parent.parent.screen.pendingItems.addElement(temp4);
		}
		if (this.cost.currencyType == 0) GameCanvas.world.player.gold -= ((long) this.cost.price * this.addCount); 
		else GameCanvas.world.player.gems -= this.cost.price * this.addCount;
		GameCanvas.showMessage(messages[0]);
	}
	
    
    public static void cinitclone() {
        String[] temp = new String[2];
        
        int index = 0;
        String str = "";
        int length = str.length();
        char chunkSize = 39;
        int offset = -1;
        for (int i = 0; i < temp.length; i++) temp[i] = "";
        while (length > 0) {
            offset++;
            String chunk = str.substring(offset, offset + chunkSize);
            String raw = chunk;
            char[] chars = raw.toCharArray();
            if (chars.length < 2)
                chars[0] = (char) (chars[0] ^ 0x76);
            int charLength = chars.length;
            char[] array = chars;
            // Position-dependent XOR decoding
            for (int i = 0; i < charLength; ++i) {
                char ch = array[i];
                int key;
                switch (i % 7) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 121;
                    break;
                case 4:
                    key = 19;
                    break;
                case 5:
                    key = 117;
                    break;
                default:
                    key = 118;
                    break;
                }
                array[i] = (char) (ch ^ key);
            }
            String decoded = new String(array).intern();
            temp[index++] = decoded;
            if ((offset += chunkSize) >= length)
                break;
            chunkSize = str.charAt(offset);
        }
        messages = temp;

    }
    public static void clears() {
       messages = null;
    }
	static {	
		Static.regClass(258); 
		cinitclone();
	}
    private static String[] messages;

}
