/*
 * Runs the owning session's game-state update, then takes the item bar out of quick mode and gives
 * it a fixed title taken from the class's decoded label.
 */
package unnamed;

public final class ClearModeAction implements Action {
	private GameSession owner;

	ClearModeAction(GameSession owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.gameState.sendUpdate();
		ItemBarScreen.getInstance().title = label;
		ItemBarScreen.quickEnabled = false;
	}

	private static String label;

	static {
		Static.regClass(191);
		cinitclone();
	}

	public static void cinitclone() {
		label = unmask(toChars(""));
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x7d);
		}
		return chars;
	}

	/**
	 * Each char is XORed with one of seven keys chosen by its position mod 7, and the resulting
	 * string is interned so equal labels share one instance.
	 */
	private static String unmask(char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int k = j % 7;
			char key = k == 0 ? '\001'
					: k == 1 ? '\035'
							: k == 2 ? '\036'
									: k == 3 ? '_'
											: k == 4 ? '\036'
													: k == 5 ? '6' : '}';
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		label = null;
	}
}
