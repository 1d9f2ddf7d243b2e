package unnamed;

/**
 * Action that shows a prompt built around the inventory screen title,
 * with {@link ConnectListener} for yes and a no-op for no.
 */
public final class ServerConnectAction implements Action {

	/** Owning inventory screen */
	final GridMenuScreen screen;

	ServerConnectAction(GridMenuScreen screen) {
		this.screen = screen;
	}

	public final void execute() {
		String[] parts = promptParts;

		// Build prompt: parts[0] + titleText + parts[1]
		GameCanvas.showConfirm(parts[0] + GridMenuScreen.titleText + parts[1],
				new ConnectListener(this), new NoOpAction());
	}

	/**
	 * Obfuscated prompt parts.
	 */
	private static String[] promptParts;

	/**
	 * Static initializer to decode the prompt parts.
	 */
	static {
		Static.regClass(281);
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
		char partLength = '\f';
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

		promptParts = parts;
	}


	private static char[] toChars(String s) {
		char[] chars;
		if ((chars = s.toCharArray()).length < 2) {
			chars[0] = (char)(chars[0] ^ 46);
		}

		return chars;
	}

	private static String decode(char[] chars) {
		int length = chars.length;
		int i = 0;

		for(char[] buf = chars; length > i; ++i) {
			int mask;
			switch(i % 7) {
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 107;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 30;
					break;
				case 6:
				default:
					mask = 46;
			}

			buf[i] = (char)(buf[i] ^ mask);
		}

		return (new String(chars)).intern();
	}

	/**
	 * Cleanup decoded prompt parts.
	 */
	public static void clears() {
		promptParts = null;
	}
}
