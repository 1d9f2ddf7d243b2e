/*
 * Completes a confirmed trade started by SellAction. It deducts the item's price from gold,
 * appends the chosen Unit to the screen's queue through the owner, and shows one fixed message.
 * That message is decoded once in the static initializer from a single string, with no chunk
 * table.
 */
package unnamed;

public final class SellConfirm implements Action
{
	private SellAction owner;
	private final ItemDef shopItem;
	private final Unit slot;

	private static String message;
	static {
		Static.regClass(263);
		initStrings();
	}

	SellConfirm(final SellAction owner, final ItemDef shopItem, final Unit slot)
	{
		this.owner = owner;
		this.shopItem = shopItem;
		this.slot = slot;
	}

	public final void execute()
	{
		// The price is widened to long before it is subtracted from gold.
		GameCanvas.world.player.gold -= (long)this.shopItem.price;
		this.owner.screen.queue.addElement(this.slot);
		GameCanvas.showMessage(message, false);
	}

	// Decodes the obfuscated message text.
	public static void initStrings() {
		message = decode(prepare(""));
	}

	private static char[] prepare(final String s) {
		final char[] chars = s.toCharArray();
		// Unlike the chunked tables, only input of exactly one char gets the extra XOR.
		if (chars.length == 1) {
			chars[0] ^= 0x5a;
		}
		return chars;
	}

	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 122;
					break;
				case 4:
					key = 23;
					break;
				case 5:
					key = 82;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clearStrings() {
		message = null;
	}
}
