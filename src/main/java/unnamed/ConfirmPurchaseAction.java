/*
 * Checks whether the player can pay price 2 and, if so, asks for confirmation. When gold falls
 * short, it shows the second message and stops. Otherwise it builds a prompt from the first
 * message, the price, a space and the default currency label, with a ConfirmAction5 for yes and a
 * no-op for no.
 */
package unnamed;

public final class ConfirmPurchaseAction implements Action {
	final MainMenuAction2 owner;

	ConfirmPurchaseAction(MainMenuAction2 owner) {
		this.owner = owner;
	}

	public final void execute() {
		// Gold equal to the price passes; only a strictly smaller amount is refused.
		if (owner.screen.player.gold < owner.screen.player
				.getPrice(2)) {
			GameCanvas.showMessage(messages[1]);
			return;
		}

		GameCanvas.showConfirm(new StringBuffer(messages[0]).append(owner.screen.player.getPrice(2))
				.append(" ").append(GameResources.defaultLabel)
				.toString(),
				new ConfirmAction5(this),
				new NoOpAction());
	}

	private static String[] messages;

	static {
		Static.regClass(189);
		cinitclone();
	}

	// Decodes the message table from its packed source.
	public static void cinitclone() {
		String[] table = new String[2];
		int count = 0;
		String packed = "";
		int length = "".length();
		char size = '\u0010';
		int pos = -1;
		for (int i = 0; i < table.length; i++) {
			table[i] = "";
		}
		// Each entry is the chunk of the current size after pos, and the char right after it gives
		// the next chunk's size, until pos reaches length.
		while (length > 0) {
			pos++;
			String value = unmask(toChars(packed.substring(pos, pos + size)));
			table[count++] = value;
			if ((pos += size) >= length) {
				break;
			}
			size = packed.charAt(pos);
		}
		messages = table;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x3e);
		}
		return chars;
	}

	private static String unmask(char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int k = j % 7;
			char key = k == 0 ? 'M'
					: k == 1 ? '-' : k == 2 ? 'E'
							: k == 3 ? 'y' : k == 4 ? '\\'
									: k == 5 ? '*' : '>';
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		messages = null;
	}
}
