/*
 * Builds a tooltip for one shop item at a given grid slot and shows it. The text is the name, the
 * description and a price line, each passed through Unit.prefixLines with an empty prefix.
 * Currency type 0 picks strings[0] as the price suffix and any other type picks strings[2]. The
 * slot index, not the screen cursor, decides where it appears.
 */
package unnamed;

public final class ItemTooltip implements Action
{
	private GridMenuScreen screen;
	private final ItemDef item;
	private final int slot;

	private static String[] strings;
	static {
		Static.regClass(266);
		initStrings();
	}

	ItemTooltip(final GridMenuScreen screen, final ItemDef item, final int slot)
	{
		this.screen = screen;
		this.item = item;
		this.slot = slot;
	}

	public final void execute()
	{
		final String tooltipText = Unit.prefixLines(this.item.name, "")
									+ Unit.prefixLines(this.item.description, "")
									+ Unit.prefixLines(
								strings[1]
								+ this.item.price
								+ ((this.item.currencyType == 0) ? strings[0] : strings[2]),
								"");
		// Same 18-pixel cell mapping as the other actions: slot 11 with 4 columns lands at x =
		// 3*18 = 54 and y = 2*18 = 36.
		GridMenuScreen.showTooltipAt(this.screen, tooltipText, this.slot % this.screen.columns * 18, this.slot / this.screen.columns * 18);
	}

	// Decodes the obfuscated string table; each chunk's length is stored in the char before it.
	public static void initStrings() {
		final String[] decoded = new String[3];
		int count = 0;
		final String data = "";
		final int length = data.length();
		int chunk = 3;
		int pos = -1;
		for (int i = 0; i < decoded.length; i++) decoded[i] = "";
		// Each pass decodes the chunk starting one char past pos, and the char after that chunk
		// gives the next chunk's length.
		while (length > 0) {
			pos++;
			decoded[count++] = decode(prepare(data.substring(pos, pos + chunk)));
			if ((pos += chunk) >= length) {
				break;
			}
			chunk = data.charAt(pos);
		}
		strings = decoded;
	}

	private static char[] prepare(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x1b;
		}
		return chars;
	}

	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The keys repeat every seven chars, and cases 5 and the default share the same value.
			switch (i % 7) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 108;
					break;
				case 4:
					key = 70;
					break;
				case 5:
					key = 27;
					break;
				default:
					key = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clearStrings() {
		strings = null;
	}
}
