/*
 * Handles the quantity typed into the shared input dialog for a shop purchase. It parses the text
 * and checks the total cost against the player's gold or gems, chosen by the item's currency type.
 * It then either shows a tooltip over the selected grid cell or opens a confirmation that carries
 * a BuyConfirm. SlotClickHandler creates it and passes in the parent screen access and the held
 * count, and BuyConfirm later reaches the screen back through parent.
 */
package unnamed;

public final class BuyAmountPrompt implements Action
{
	final SlotClickHandler parent;
	private final ItemDef callData;
	private final ItemDef entry;
	/**
	 * Count of this item the player already holds; it is passed through unchanged to BuyConfirm
	 * for its cap check.
	 */
	private final int limit;

	private static String[] strings;
	static {
		Static.regClass(261);
		initStrings();
	}

	BuyAmountPrompt(final SlotClickHandler parent, final ItemDef callData, final ItemDef entry, final int limit)
	{
		this.parent = parent;
		this.callData = callData;
		this.entry = entry;
		this.limit = limit;
	}

	public final void execute() {
		try {
			// Text that is empty or not a number throws NumberFormatException, which the catch
			// below turns into strings[5]. A negative value returns silently, and zero goes on to
			// the confirmation.
			final int buy_quantity = Integer.parseInt(GameCanvas.inputDialog.frame.text);
			if (buy_quantity < 0) {
				return;
			}
			// Price is widened to long before multiplying so the product cannot wrap: 50000 times
			// 50000 is 2.5e9, above int range, and still compares correctly. Currency types other
			// than 0 and 1 skip both checks.
			if ((this.callData.currencyType == 0 && (long) this.callData.price * buy_quantity > GameCanvas.world.player.gold)
					|| (this.callData.currencyType == 1 && (long) this.callData.price * buy_quantity > GameCanvas.world.player.gems))
			{
				// Cell index maps to an 18-pixel grid: cursor 7 with 5 columns gives x = 2*18 = 36
				// and y = 1*18 = 18.
				GridMenuScreen.showTooltipAt(this.parent.screen, strings[0], this.parent.screen.cursor % this.parent.screen.columns * 18, this.parent.screen.cursor / this.parent.screen.columns * 18);
			}else{
				// The total is recomputed in long for display, and only currency type 0 leaves the
				// suffix after the price empty.
				GameCanvas.showConfirm(
						strings[2] 
						+ buy_quantity 
						+ " " + this.callData.name
						+ strings[3] 
						+ ((long) this.callData.price * buy_quantity)
						+ ((this.callData.currencyType == 0) ? "" : strings[4])
						+ strings[1],
						new BuyConfirm(this, this.entry, this.limit, buy_quantity, this.callData));
			}
		}catch (Exception ignored) {
			GameCanvas.showMessage(strings[5]);
		}
	}

	// Decodes the obfuscated string table, stored in two parts; each chunk's length is stored in the char before it.
	public static void initStrings() {
		final String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunk = 8;
		int pos = -1;
		boolean secondPart = false;
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = "";
		}
		// Each pass decodes the chunk that starts one char past pos, then reads the next chunk's
		// length from the char right after it. When the first data part runs out, it switches once
		// to the second part with its own starting length.
		while (length > 0) {
			pos++;
			decoded[count++] = decode(prepare(data.substring(pos, pos + chunk)));
			if ((pos += chunk) < length) {
				chunk = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			length = data.length();
			chunk = 5;
			pos = -1;
		}
		strings = decoded;
	}

	private static char[] prepare(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length < 2) {
			// Only chunks shorter than two chars get this extra XOR before decode.
			chars[0] ^= 0x17;
		}
		return chars;
	}

	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles through seven values by position, so i and i + 7 share a key. Because
			// XOR is its own inverse, the same table both encodes and decodes.
			switch (i % 7) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 1;
					break;
				case 4:
					key = 122;
					break;
				case 5:
					key = 33;
					break;
				default:
					key = 23;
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
