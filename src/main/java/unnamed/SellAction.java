package unnamed;

public final class SellAction implements Action
{
	final InventoryScreen screen;
	private final int slotIndex;

	private static String[] strings;
	static {
		Static.regClass(262);
		initStrings();
	}

	SellAction(final InventoryScreen screen, final int slotIndex)
	{
		this.screen = screen;
		this.slotIndex = slotIndex;
	}

	public final void execute()
	{
		this.screen.hideTip();
		if (InventoryScreen.isFull(this.screen)) {
			return;
		}
		ItemEntry item = null;
		int count = 0;
		if (this.slotIndex != -1) {
			final int size = GameCanvas.world.inventory.size();
			for (int i = 0; i < size; i++) {
				final ItemEntry entry = (ItemEntry) GameCanvas.world.inventory.elementAt(i);
				if (GameResources.findItemByCode((int) entry.itemId).category == this.slotIndex) {
					if (count == this.screen.selected) {
						item = entry;
						break;
					}
					++count;
				}
			}
		} else {
			item = (ItemEntry) GameCanvas.world.inventory.elementAt(this.screen.selected);
		}
		if (GameCanvas.world.player.totalWeight() >= 42 * GameCanvas.world.player.weightLimit) {
			InventoryScreen.showTipFor(this.screen, strings[6], this.screen.selected % this.screen.columns * 18, this.screen.selected / this.screen.columns * 18);
			return;
		}
		final ItemInfo3 itemInfo = GameResources.findItemByCode((int) item.itemId);
		if (itemInfo.price > GameCanvas.world.player.gold) {
			InventoryScreen.showTipFor(this.screen, strings[7], this.screen.selected % this.screen.columns * 18, this.screen.selected / this.screen.columns * 18);
			return;
		}
		final String text;
		if (itemInfo.currency == 0) {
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
