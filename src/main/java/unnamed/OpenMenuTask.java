package unnamed;

public final class OpenMenuTask implements Action {
	OpenMenuTask() {
	}

	public final void execute() {
		GameCanvas.inputDialog.open(key, new ConnectAction(), 0, 100, false);
		GameCanvas.activeDialog = GameCanvas.inputDialog;
	}

	private static String key;

	static {
		Static.regClass(149);
		cinitclone();
	}

	public static void cinitclone() {
		String i = "";
		key = decode(xorChars(i));
	}

	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 84);
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0, m = chars.length; i < m; i++)
			chars[i] = (char) (chars[i] ^ ":W]\u0005@kT".charAt(i % 7));
		return new String(chars).intern();
	}

	public static void clears() {
		key = null;
	}
}
