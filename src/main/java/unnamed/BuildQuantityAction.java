/*
 * Handles the quantity the player types after choosing a slot. The typed value is parsed and
 * multiplied by the item's price, and that total is checked against gold or gems according to the
 * currency type. If it is too high, a tip is shown over the selected cell. Otherwise a
 * confirmation is shown whose action is an ItemPlacer carrying the chosen quantity. The message
 * texts are built once when the class loads and dropped again by clears().
 */
package unnamed;

/**
 * Parses the quantity typed into the input dialog, checks that the total
 * price is affordable in the item's currency and, if so, asks for
 * confirmation before an {@link ItemPlacer} adds the item.
 * When the price is too high a popup is shown at the screen's cursor.
 */
public final class BuildQuantityAction implements Action {

	/**
	 * The list entry that ItemPlacer adds or merges; the price, currency and name come from item
	 * instead.
	 */
	private final ItemDef target;
	final SlotSelectAction2 parent;
	/**
	 * Quantity already owned when the slot was chosen; it is passed to ItemPlacer as its base
	 * count for the limit check.
	 */
	private final int count;
	private final ItemDef item;

	BuildQuantityAction(SlotSelectAction2 parent, ItemDef item, ItemDef target, int count) { 
		this.parent = parent; 
		this.item = item;
		this.target = target;
		this.count = count;
	}
	public final void execute() {
        int quantity;
        // A negative number returns silently, while zero is let through. Text that is not a number
        // throws, and the catch below shows messages[3].
        try { if ((quantity = Integer.parseInt(GameCanvas.inputDialog.frame.text)) < 0) return;
            // The price is widened to long before multiplying, so a large total does not wrap
            // around; for example, 50,000 × 50,000 = 2,500,000,000 is above the int maximum. A
            // currency type other than 0 or 1 skips both checks.
            if ((this.item.currencyType == 0 && ((long) this.item.price * quantity) > GameCanvas.world.player.gold) || (this.item.currencyType == 1 && ((long) this.item.price * quantity) > GameCanvas.world.player.gems)) {
                // The cursor is turned into a cell position 18 pixels per step; for example,
                // cursor 7 with 5 columns gives column 2, row 1, so x 36 and y 18.
                PageScreen.showTipFor(this.parent.screen, messages[2], (this.parent.screen.cursor % this.parent.screen.columns) * 18, (this.parent.screen.cursor / this.parent.screen.columns * 18));
                return;
            }
            // The suffix messages[5] is added only for a non-zero currency type. ItemPlacer
            // receives target as the entry, count as the base, quantity as the amount added and
            // item as the price source.
            GameCanvas.showConfirm(new StringBuffer(messages[0]).append(quantity).append(" ").
                    append(this.item.name).append(messages[1]).append((long) this.item.price * quantity).
                    append((this.item.currencyType == 0) ? "" : messages[5]).append(messages[4]).toString(), new ItemPlacer(this, this.target, this.count, quantity, this.item));
        } catch (Exception e) { GameCanvas.showMessage(messages[3]); }
    }
    /**
     * Splits the source text into chunks and decodes each one into the next slot of a 6-entry
     * table. The first chunk's length is preset; after each chunk, the char that follows gives the
     * next length and is skipped by offset++. With length 16, chars 0–15 form the first chunk,
     * char 16 holds the next length, and the next chunk starts at 17.
     */
    public static void cinitclone() {
        String[] temp = new String[6];
        int index = 0;
        String str = "";
        int length = str.length();
        char chunkSize = 16;
        int offset = -1;
        boolean secondPart = false;
        // The messages are read from two encoded strings, one after the other
        for (int i = 0; i < temp.length; i++) temp[i] = "";
        while (length > 0) {
            offset++;
            String chunk = str.substring(offset, offset + chunkSize);
            String raw = chunk;
            char[] chars = raw.toCharArray();
            if (chars.length < 2)
                chars[0] = (char) (chars[0] ^ 0x45);
            int charLength = chars.length;
            char[] array = chars;
            // Position-dependent XOR decoding
            for (int i = 0; i < charLength; ++i) {
                char ch = array[i];
                int key;
                switch (i % 7) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 48;
                    break;
                case 4:
                    key = 94;
                    break;
                case 5:
                    key = 58;
                    break;
                default:
                    key = 69;
                    break;
                }
                array[i] = (char) (ch ^ key);
            }
            String decoded = new String(array).intern();
            temp[index++] = decoded;
            if ((offset += chunkSize) < length) {
                chunkSize = str.charAt(offset);
                continue;
            }
            if (secondPart)
                break;
            // When the first source runs out, the loop restarts on a second source with a preset
            // first length of 7. The secondPart flag stops the loop after that source.
            str = "";
            length = str.length();
            chunkSize = 7;
            offset = -1;
            secondPart = true;
        }
        messages = temp;
    }
    
    public static void clears() {
        // After this, cinitclone must run again before execute can read messages.
        messages = null;
    }
	static {
        Static.regClass(255);
        // Runs at class load, after the registration call, so messages is filled before any
        // execute.
        cinitclone();
    }
    private static String[] messages;
}
