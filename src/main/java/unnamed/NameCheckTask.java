/*
 * Copies the input dialog's text into the inventory screen's detailText, closes the dialog, and
 * shows a message only when nothing was typed.
 */
package unnamed;

public final class NameCheckTask implements Action {
	private InventoryScreen owner;

	NameCheckTask(InventoryScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		try {
			owner.detailText = GameCanvas.inputDialog.frame.text;
			GameCanvas.closeDialog();
			// Any non-empty text ends the action here, so only an empty entry reaches the message.
			if (!owner.detailText.equals(""))
				return;
			GameCanvas.showMessage(key);
		} catch (Exception e) {
		}
	}

	private static String key;

	static {
		Static.regClass(152);
		cinitclone();
	}

	public static void cinitclone() {
		String encoded = "";
		key = decode(xorChars(encoded));
	}

	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 8);
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0, m = chars.length; i < m; i++)
			chars[i] = (char) (chars[i] ^ "\026[9(p\u001a\b".charAt(i % 7));
		return new String(chars).intern();
	}

	public static void clears() {
		key = null;
	}
}
