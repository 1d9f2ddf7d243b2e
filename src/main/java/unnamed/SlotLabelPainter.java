/*
 * Shows an item's details in a tip over a slot. The item's name, its description and a price line
 * are each run through Unit.prefixLines and joined into one text. The tip's position comes from
 * the slot's column and row, at 18 pixels per cell.
 */
package unnamed;

/**
 * Builds a text with the name, description and price of an item and shows it
 * in a popup at the position of the given slot.
 */
public final class SlotLabelPainter implements Action {

	private PageScreen screen;
	private final ItemDef item;
	private final int slot;

	SlotLabelPainter(PageScreen screen, ItemDef item, int slot) {
		this.screen = screen;
		this.item = item;
		this.slot = slot;
	}

	public final void execute() {
		// The price line is messages[1] followed by the price, then messages[2] when currencyType
		// is 0, or messages[0] for any other type.
		String text = new StringBuffer(String.valueOf(Unit.prefixLines(item.name, ""))).append(Unit.prefixLines(item.description, "")).append(Unit.prefixLines(new StringBuffer(messages[1]).append(item.price).append((item.currencyType == 0) ? messages[2] : messages[0]).toString(), "")).toString();
		// Uses the slot given at construction, not the screen's cursor. For example, slot 4 with 3
		// columns gives x 18 and y 18.
		PageScreen.showTipFor(screen, text, (this.slot % screen.columns * 18), (this.slot / screen.columns * 18));
	}
	/**
	 * Decodes three messages. The first chunk is 6 chars long, and each later length is read from
	 * the char that follows a chunk. A one-char chunk gets an extra XOR first.
	 */
	public static void cinitclone() {
		String[] temp = new String[3];
		int index = 0;
		String str = "";
		int length = str.length();
		char chunkSize = 6;
		int offset = -1;
		for (int i = 0; i < temp.length; i++) temp[i] = "";
		while(length > 0) {
			offset++;
			String chunk = str.substring(offset, offset+chunkSize);
			String raw = chunk;
			char[] chars = raw.toCharArray();
			if(chars.length < 2) {
				chars[0] = (char)(chars[0] ^ 0x1B);}
			int charLength = chars.length;
			char[] array = chars;
			// Position-dependent XOR decoding
			for (int i = 0; i < charLength; ++i) {
				char ch = array[i];
				int key;
				switch (i % 7) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 23;
					break;
				case 4:
					key = 114;
					break;
				case 5:
					key = 87;
					break;
				default:
					key = 27;
					break;
				}
				array[i] = (char)(ch ^ key);}
			String decoded = new String(array).intern();
			temp[index++] = decoded;
			if((offset+=chunkSize) >= length)
				break;
			chunkSize = str.charAt(offset);
		}
		messages = temp;
	}
	public static void clears() {
		// execute needs cinitclone to run again after this call.
		messages = null;
	}
	static {	
		Static.regClass(257); 
		cinitclone();
	}
	private static String[] messages;


}
