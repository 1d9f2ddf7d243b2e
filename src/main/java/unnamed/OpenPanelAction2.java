/*
 * Opens the shared input dialog with the decoded title and a PageSelectAction bound to the stored
 * index. It then makes that dialog the active dialog.
 */
package unnamed;

public final class OpenPanelAction2 implements Action {
	private final int index;

	OpenPanelAction2(int index) {
		this.index = index;
	}

	public final void execute() {
		GameCanvas.inputDialog.open(title, new PageSelectAction(index), 3,
				10, true);
		GameCanvas.activeDialog = GameCanvas.inputDialog;
	}

	private static String title;

	static {
		Static.regClass(190);
		cinitclone();
	}

	public static void cinitclone() {
		title = unmask(toChars(""));
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x25);
		}
		return chars;
	}

	/**
	 * XORs each char with one of seven keys picked by its position mod 7, then interns the
	 * resulting string.
	 */
	private static String unmask(char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int k = j % 7;
			char key = k == 0 ? ']'
					: k == 1 ? 'k'
							: k == 2 ? '%'
									: k == 3 ? '\027'
											: k == 4 ? '^'
													: k == 5 ? '|' : '%';
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		title = null;
	}
}
