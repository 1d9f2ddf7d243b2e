/*
 * Runs the owning session's game-state update, then switches the item bar into quick mode and sets
 * its title to the class's decoded label. This is the counterpart of ClearModeAction.
 */
package unnamed;

public final class SetModeAction implements Action {
	private GameSession owner;

	SetModeAction(GameSession owner) {
		this.owner = owner;
	}

	public final void execute() {
		owner.gameState.sendUpdate();
		ItemBarScreen.quickEnabled = true;
		ItemBarScreen.getInstance().title = label;
	}

	private static String label;

	static {
		Static.regClass(192);
		cinitclone();
	}

	public static void cinitclone() {
		label = unmask(toChars(""));
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x75);
		}
		return chars;
	}

	/**
	 * Each char is XORed with one of seven keys picked by its position mod 7, then the string is
	 * interned.
	 */
	private static String unmask(char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int k = j % 7;
			char key = k == 0 ? 'f'
					: k == 1 ? ']'
							: k == 2 ? '['
									: k == 3 ? ']'
											: k == 4 ? 'b'
													: k == 5 ? 'L' : 'u';
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		label = null;
	}
}
