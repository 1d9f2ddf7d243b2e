package unnamed;

/**
 * Action that shows a message together with the screen's choices,
 * handled by {@link RefreshListener} and {@link ErrorListener}.
 */
public final class RefreshAction implements Action {

	/**
	 * Reference to parent screen.
	 */
	final ChoiceGridScreen session;

	RefreshAction(ChoiceGridScreen session) {
		this.session = session;
	}

	public final void execute() {
		GameCanvas.showChoice(message, session.choices, new RefreshListener(this), new ErrorListener());
	}

	/**
	 * Obfuscated message text.
	 */
	private static String message;

	/**
	 * Static initializer to decrypt message text.
	 */
	static {
		Static.regClass(282);
		cinitclone();
	}

	public static void cinitclone() {
		message = decode(toChars(""));
	}

	private static char[] toChars(String s) {
		char[] chars;
		if ((chars = s.toCharArray()).length == 1) {
			chars[0] = (char)(chars[0] ^ 27);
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
					mask = 45;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 106;
					break;
				case 4:
					mask = 2;
					break;
				case 5:
					mask = 126;
					break;
				case 6:
				default:
					mask = 27;
			}

			buf[i] = (char)(buf[i] ^ mask);
		}

		return (new String(chars)).intern();
	}

	/**
	 * Cleanup decrypted message.
	 */
	public static void clears() {
		message = null;
	}
}
