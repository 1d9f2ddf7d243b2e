package unnamed;

/**
 * Action for the shop's selected entry.
 *
 * <ul>
 *   <li>With a valid selection, shows a confirmation with {@link SelectListener}.</li>
 *   <li>Otherwise shows an error message.</li>
 * </ul>
 */
public final class SelectItemAction2 implements Action {

	/**
	 * Reference to parent shop handler.
	 */
	final ItemListScreen shop;

	SelectItemAction2(ItemListScreen shop) {
		this.shop = shop;
	}

	/**
	 * Executes the select-item flow.
	 *
	 * <ol>
	 *   <li>Validate that the selected index is within the item list.</li>
	 *   <li>If valid, show prompt confirmation.</li>
	 *   <li>If invalid, show error message.</li>
	 * </ol>
	 */
	public final void execute() {
		if (ItemListScreen.selectedIndex >= 0 && ItemListScreen.selectedIndex < shop.items.size()) {
			GameCanvas.showConfirm(messages[0], new SelectedRowAction(this.shop));
		} else {
			GameCanvas.showMessage(messages[1]);
		}
	}

	/** Prompt messages decoded from the packed string */
	private static String[] messages;

	/**
	 * Static initializer for string decryption.
	 */
	static {
		Static.regClass(312);
		cinitclone();
	}

	/**
	 * Splits the packed string into length-prefixed parts and decodes each.
	 */
	public static void cinitclone() {
		String[] parts = new String[2];
		int count = 0;
		String packed = "";
		int length = ""
				.length();
		char partLength = '\u001e';
		int pos = -1;
		for (int i = 0; i < parts.length; i++) { parts[i] = ""; }
		while (length > 0) {
			++pos;
			String part = decode(toChars(packed.substring(pos, pos + partLength)));
			parts[count++] = part;
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(pos);
		}

		messages = parts;
	}

	/**
	 * Converts string to char array and applies
	 * an extra XOR if only one char.
	 */
	private static char[] toChars(String s) {
		char[] chars;
		if ((chars = s.toCharArray()).length < 2) {
			chars[0] = (char)(chars[0] ^ 98);
		}

		return chars;
	}

	/**
	 * Deobfuscates char array using XOR mask
	 * based on index modulo.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		int i = 0;

		for(char[] buf = chars; length > i; ++i) {
			int mask;
			switch(i % 7) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 47;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 38;
					break;
				case 5:
					mask = 119;
					break;
				case 6:
				default:
					mask = 98;
			}

			buf[i] = (char)(buf[i] ^ mask);
		}

		return (new String(chars)).intern();
	}

	/**
	 * Cleanup static references.
	 */
	public static void clears() {
		messages = null;
	}
}
