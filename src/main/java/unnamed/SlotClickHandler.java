/*
 * Begins a purchase for the shop cell under the cursor. It looks up how many of that item the
 * player already holds and refuses a new item when the bag is full. It then opens the shared input
 * dialog with a BuyAmountPrompt as its callback and makes that dialog the active one. The prompt
 * keeps this handler so BuyAmountPrompt and BuyConfirm can reach the screen later.
 */
package unnamed;

public final class SlotClickHandler implements Action
{
	final GridMenuScreen screen;
	private static String[] strings;

	static {
		Static.regClass(260);
		initStrings();
	}

	SlotClickHandler(final GridMenuScreen screen)
	{
		this.screen = screen;
	}
	
	public final void execute()
	{
		screen.hideTooltip();
		if (GridMenuScreen.isQueueFull(screen)) {
			return;
		}
		// Stays 0 when ItemInfo.find returns null; it becomes the limit that BuyConfirm adds into
		// the 300 cap.
		int max_amount = 0;
		final ItemDef item = (ItemDef) GameCanvas.world.currentList.elementAt(screen.cursor);
		boolean valid = false;
		final ItemInfo res;
		if ((res = ItemInfo.find(item.id)) != null) {
			max_amount = res.count;
			valid = true;
		}
		// A full bag blocks only items not already held; held items skip this check.
		if (!valid && GameCanvas.world.player.isBagFull())
		{
			GridMenuScreen.showTooltipAt(screen, strings[0], screen.cursor % screen.columns * 18, screen.cursor / screen.columns * 18);
			return;
		}
		// The definition from GameResources supplies the price, currency and name checked by the
		// prompt, while the list entry is what gets queued.
		final ItemDef reference = GameResources.findEntity(item.id);
		GameCanvas.inputDialog.open(strings[1], new BuyAmountPrompt(this, reference, item, max_amount), 1, 4, true);
		GameCanvas.activeDialog = GameCanvas.inputDialog;
	}

	// Decodes the obfuscated string table; each chunk's length is stored in the char before it.
	public static void initStrings() {
		final String[] decoded = new String[2];
		int count = 0;
		final String data = "";
		final int length = data.length();
		int chunk = 17;
		int pos = -1;
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = "";
		}
		// Each pass decodes the chunk starting one char past pos, and the next chunk's length is
		// read from the char following it.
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
			chars[0] ^= 0x16;
		}
		return chars;
	}

	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 43;
					break;
				case 4:
					key = 97;
					break;
				case 5:
					key = 106;
					break;
				default:
					key = 22;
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
