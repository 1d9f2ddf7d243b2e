/*
 * Action that shows a fixed message in a new Dialog through GameCanvas.showMessage; the message is
 * decoded once in the static initializer, after the class is registered, and clears sets it to
 * null, so execute after clears passes null.
 */
package unnamed;

public final class MenuAction implements Action {
	private static String text;

	static {
		Static.regClass(286);
		cinitclone();
	}

	MenuAction() {
	}

	public final void execute() {
		GameCanvas.showMessage(text, new Dialog());
	}

	public static void cinitclone() {
		text = decode(unpack(""));
	}

	/**
	 * A single-char input gets one extra XOR before decode runs.
	 */
	private static char[] unpack(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x25;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 12;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 13;
				break;
			case 4:
				key = 4;
				break;
			case 5:
				key = 7;
				break;
			default:
				key = 37;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		text = null;
	}
}
