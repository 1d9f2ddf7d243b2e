/*
 * Shows a confirmation with a BackListener when executed; the static initializer builds the
 * message once through toChars and decode, and clears drops it.
 */
package unnamed;

/**
 * Action that shows a message with a {@link BackListener}.
 */
public final class BackAction3 implements Action {
	BackAction3() {}

	public final void execute() {
		// Relies on cinitclone having set message and on clears not having run since.
		GameCanvas.showConfirm(message, new BackListener());
	}

	/**
	 * Obfuscated message text.
	 */
	private static String message;

	/**
	 * Static initializer to decrypt the message.
	 */
	static {
		Static.regClass(284);
		cinitclone();
	}

	public static void cinitclone() {
		message = decode(toChars(""));
	}

	private static char[] toChars(String s) {
		char[] chars;
		// A one-char input gets an extra XOR with 26 before decode applies its own mask.
		if ((chars = s.toCharArray()).length == 1) {
			chars[0] = (char)(chars[0] ^ 26);
		}

		return chars;
	}

	private static String decode(char[] chars) {
		int length = chars.length;
		int i = 0;

		for(char[] buf = chars; length > i; ++i) {
			int mask;
			// The mask repeats every 7 chars: index 8 gives 8 % 7 = 1, so mask 2.
			switch(i % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 79;
					break;
				case 4:
					mask = 74;
					break;
				case 5:
					mask = 109;
					break;
				case 6:
				default:
					mask = 26;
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
