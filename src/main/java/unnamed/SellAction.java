/*
 * Finds which Unit the cursor points at in the world's current list, checks bag capacity and gold,
 * and opens a confirmation that carries a SellConfirm to finish the trade. With slotIndex -1 the
 * cursor indexes the whole list directly. Otherwise only units whose template category equals
 * slotIndex are counted. A refusal shows a tooltip at the cursor cell and opens no dialog.
 * SellConfirm reads screen from this object to reach its queue.
 */
package unnamed;

public final class SellAction implements Action
{
	final GridMenuScreen screen;
	/**
	 * Category filter for the list, or -1 for no filtering.
	 */
	private final int slotIndex;

	private static String[] strings;
	static {
		Static.regClass(262);
		initStrings();
	}

	SellAction(final GridMenuScreen screen, final int slotIndex)
	{
		this.screen = screen;
		this.slotIndex = slotIndex;
	}

	public final void execute()
	{
		this.screen.hideTooltip();
		// The tooltip is hidden first, and nothing else happens while the screen's queue is full.
		if (GridMenuScreen.isQueueFull(this.screen)) {
			return;
		}
		Unit item = null;
		int count = 0;
		if (this.slotIndex != -1) {
			final int size = GameCanvas.world.currentList.size();
			// Example: slotIndex 1, cursor 2 and categories [1, 3, 1, 1]. The matching units sit
			// at indices 0, 2 and 3 with counts 0, 1 and 2, so index 3 is chosen.
			for (int i = 0; i < size; i++) {
				final Unit entry = (Unit) GameCanvas.world.currentList.elementAt(i);
				if (GameResources.findEntity(entry.templateId).category == this.slotIndex) {
					if (count == this.screen.cursor) {
						item = entry;
						break;
					}
					++count;
				}
			}
		} else {
			item = (Unit) GameCanvas.world.currentList.elementAt(this.screen.cursor);
		}
		// Capacity grows by 42 per bag level: level 2 allows 84, and a player already holding 84
		// is refused.
		if (GameCanvas.world.player.getBagCount() >= 42 * GameCanvas.world.player.bagLevel) {
			GridMenuScreen.showTooltipAt(this.screen, strings[6], this.screen.cursor % this.screen.columns * 18, this.screen.cursor / this.screen.columns * 18);
			return;
		}
		final ItemDef itemInfo = GameResources.findEntity(item.templateId);
		if (itemInfo.price > GameCanvas.world.player.gold) {
			GridMenuScreen.showTooltipAt(this.screen, strings[7], this.screen.cursor % this.screen.columns * 18, this.screen.cursor / this.screen.columns * 18);
			return;
		}
		final String text;
		// Two message layouts: currency type 0 puts strings 3, 5 and 4 around the name and price,
		// and any other type uses strings 1, 2 and 0.
		if (itemInfo.currencyType == 0) {
			text = strings[3]
					+ itemInfo.name
					+ strings[5]
					+ itemInfo.price
					+ strings[4];
		} else {
			text = strings[1]
					+ itemInfo.name
					+ strings[2]
					+ itemInfo.price
					+ strings[0];
		}
		GameCanvas.showConfirm(text, new SellConfirm(this, itemInfo, item));
	}

	// Decodes the obfuscated string table, stored in two parts; each chunk's length is stored in the char before it.
	public static void initStrings() {
		final String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunk = 12;
		int pos = -1;
		boolean secondPart = false;
		for (int i = 0; i < decoded.length; i++) { decoded[i] = ""; }
		// Chunks run one after another, each length read from the char after the previous chunk.
		// When the first part runs out, decoding moves once to the second part, starting with a
		// length of 17.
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
			chunk = 17;
			pos = -1;
		}
		strings = decoded;
	}

	private static char[] prepare(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 6;
		}
		return chars;
	}

	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 41;
					break;
				case 4:
					key = 40;
					break;
				case 5:
					key = 30;
					break;
				default:
					key = 6;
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
