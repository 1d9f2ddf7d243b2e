package unnamed;

/**
 * Moves one unit of an item from the sell list into the slot list of the inventory screen.
 */
public final class ItemStackAction implements Action {

	/** The grid screen */
	private GridMenuScreen screen;

	/** Item being added */
	private final ItemInfo stack;

	/** Message shown when countSlots(false) is not negative */
	private static String message;

	/** Constructor */
	ItemStackAction(GridMenuScreen screen, ItemInfo stack) {
		this.screen = screen;
		this.stack = stack;
	}

	/** Add item to slot list logic */
	public final void execute() {
		if (screen.countFilled(false) >= 0) {
			GameCanvas.showMessage(message);
			return;
		}

		// Reduce source stack
		--stack.count;
		if (stack.count <= 0) {
			screen.selectedItems.removeElement(stack);
		}

		if (screen.stockItems.size() < 6) {
			// Add new entry
			ItemInfo added = new ItemInfo(stack.id);
			added.key = stack.key;
			screen.stockItems.addElement(added);
		}

		boolean found = false;
		int size = screen.stockItems.size();

		for(int i = 0; i < size; ++i) {
			ItemInfo entry;
			if ((entry = (ItemInfo)screen.stockItems.elementAt(i)).id == stack.id) {
				found = true;
				++entry.count;
				break;
			}
		}

		// Cleanup zero-count entries
		for(int i = 0; i < size; ++i) {
			ItemInfo entry;
			if ((entry = (ItemInfo)screen.stockItems.elementAt(i)).count == 0) {
				screen.stockItems.removeElement(entry);
			}
		}

		if (!found) {
			ItemInfo entry = new ItemInfo(stack.id);
			ItemInfo.copy(stack, entry);
			entry.count = 1;
			screen.stockItems.addElement(entry);
		}

	}

	/**
	 * Static initializer for message text.
	 */
	static {
		Static.regClass(283);
		cinitclone();
	}

	public static void cinitclone() {
		message = decode(toChars(""));
	}

	/**
	 * Convert string to char array.
	 * A single char gets an extra XOR.
	 */
	private static char[] toChars(String s) {
		char[] chars;
		if ((chars = s.toCharArray()).length == 1) {
			chars[0] = (char)(chars[0] ^ 108);
		}

		return chars;
	}

	/**
	 * Decrypt char array using XOR mask.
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
					mask = 25;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 23;
					break;
				case 5:
					mask = 122;
					break;
				case 6:
				default:
					mask = 108;
			}

			buf[i] = (char)(buf[i] ^ mask);
		}

		return (new String(chars)).intern();
	}

	/**
	 * Cleanup string table.
	 */
	public static void clears() {
		message = null;
	}
}
