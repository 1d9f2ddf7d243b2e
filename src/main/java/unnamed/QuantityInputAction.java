/*
 * Reads the input dialog's text as a quantity and sends it, together with the stored unit and
 * amount, through the page's sendUnitAction.
 */
package unnamed;

public final class QuantityInputAction implements Action {
	private PageScreen owner;
	private final Unit target;
	private final short amount;

	QuantityInputAction(PageScreen owner, Unit target, short amount) {
		this.owner = owner;
		this.target = target;
		this.amount = amount;
	}

	public final void execute() {
		try {
			String input;
			// Empty text returns quietly, without the error message.
			if ((input = GameCanvas.inputDialog.frame.text).equals("")) {
				return;
			}

			int parseInt;
			// Negative numbers are dropped quietly as well, while zero is still sent.
			if ((parseInt = Integer.parseInt(input)) < 0) {
				return;
			}

			owner.sendUnitAction(target, amount, parseInt, true);
		} catch (Exception e1) {
			GameCanvas.showMessage(errorMessage);
			return;
		}
	}

	private static String errorMessage;

	static {
		Static.regClass(209);
		cinitclone();
	}

	public static void cinitclone() {
		errorMessage = unmask(toChars(""));
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x7a);
		}
		return chars;
	}

	private static String unmask(char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int k = j % 7;
			char key = k == 0 ? 'd'
					: k == 1 ? '^'
							: k == 2 ? 'y'
									: k == 3 ? '\032'
											: k == 4 ? 'R'
													: k == 5 ? '\007' : 'z';
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		errorMessage = null;
	}
}
