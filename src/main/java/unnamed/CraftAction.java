package unnamed;

import java.util.Vector;

/**
 * Sends the slotted entries and the slot-list counts of the inventory screen
 * to the connection, then clears the slots.
 */
public final class CraftAction implements Action {

	/** Reference to parent GridMenuScreen */
	private GridMenuScreen screen;

	/** Obfuscated messages */
	private static String[] messages;

	/** Constructor */
	CraftAction(GridMenuScreen screen) {
		this.screen = screen;
	}

	/** Validate, submit the request, show a message and reset the slots */
	public final void execute() {
		if (screen.countFilled(true) < 5) {
			GameCanvas.showMessage(messages[0]);
			return;
		}

		if (screen.countFilled(false) < 0) {
			GameCanvas.showMessage(messages[2]);
			return;
		}

		Vector entries = new Vector();

		// Slot 2 goes first
		if (GridMenuScreen.getSlots(screen)[2] != null) {
			entries.addElement(GridMenuScreen.getSlots(screen)[2]);
		}

		// Then the other filled slots
		for (int i = 0; i < GridMenuScreen.getSlots(screen).length; ++i) {
			if (i != 2 && GridMenuScreen.getSlots(screen)[i] != null) {
				entries.addElement(GridMenuScreen.getSlots(screen)[i]);
			}
		}

		byte[] counts = new byte[6];
		int size = screen.stockItems.size();

		// Counts from the slot list, indexed by the last digit of the item code
		for (int i = 0; i < size; ++i) {
			ItemInfo entry;
			ItemDef def;
			counts[Integer
					.parseInt((def = GameResources.findEntity((entry = (ItemInfo) screen.stockItems.elementAt(i)).id)).name
							.substring(def.name.length() - 1))
					- 1] = (byte) entry.count;
		}

		Connection.getInstance().sendDeck(entries, counts);

		GameCanvas.showMessage(messages[1], false);

		// Reset slots
		for (int i = 0; i < GridMenuScreen.getSlots(screen).length; ++i) {
			GridMenuScreen.getSlots(screen)[i] = null;
		}

		// Clear slot list
		if (screen.stockItems != null) {
			screen.stockItems.removeAllElements();
		}

		GridMenuScreen.rebuildLayout(screen);
	}

	/**
	 * Initialize decrypted message table.
	 */
	static {
		Static.regClass(285);
		cinitclone();
	}

	/**
	 * Splits the packed string into length-prefixed parts and decodes each.
	 */
	public static void cinitclone() {
		String[] parts = new String[3];
		int count = 0;
		String packed = "";
		int length = ""
				.length();
		char partLength = '\u001f';
		int pos = -1;
		for (int i = 0; i < parts.length; i++) {
			parts[i] = "";
		}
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
	 * Convert string to char array.
	 * A single char gets an extra XOR.
	 */
	private static char[] toChars(String s) {
		char[] chars;
		if ((chars = s.toCharArray()).length < 2) {
			chars[0] = (char)(chars[0] ^ 41);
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
					mask = 125;
					break;
				case 1:
					mask = 17;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 62;
					break;
				case 5:
					mask = 47;
					break;
				case 6:
				default:
					mask = 41;
			}

			buf[i] = (char)(buf[i] ^ mask);
		}

		return (new String(chars)).intern();
	}

	/**
	 * Cleanup string table.
	 */
	public static void clears() {
		messages = null;
	}
}
