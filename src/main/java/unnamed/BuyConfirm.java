/*
 * Applies a confirmed purchase. It merges the bought quantity into the matching ItemInfo in the
 * parent screen's queue, or appends a new entry, then deducts the cost from gold or gems. It
 * reaches the queue through owner.parent.screen, the SlotClickHandler behind the BuyAmountPrompt.
 * The 300 cap is checked before any change, so a rejected buy leaves both the queue and the
 * player's funds untouched.
 */
package unnamed;

public final class BuyConfirm implements Action
{
	private BuyAmountPrompt owner;
	private final ItemDef item;
	/**
	 * Count already held, supplied by SlotClickHandler; it is added into both cap checks.
	 */
	private final int slotLimit;
	private final int quantity;
	private final ItemDef sellItem;

	private static String[] strings;
	static {
		Static.regClass(265);
		initStrings();
	}

	BuyConfirm(final BuyAmountPrompt owner, final ItemDef item, final int slotLimit, final int quantity, final ItemDef sellItem)
	{
		this.owner = owner;
		this.item = item;
		this.slotLimit = slotLimit;
		this.quantity = quantity;
		this.sellItem = sellItem;
	}

	public final void execute() {
		boolean isExist = false;
		final int size = this.owner.parent.screen.queue.size();
		int i = 0;
		// Linear search by id, and only the first matching entry is updated.
		while (i < size) {
			final ItemInfo entry = (ItemInfo)this.owner.parent.screen.queue.elementAt(i);
			if (entry.id == this.item.id) {
				// Example: 100 held plus 150 queued plus 60 bought is 310, which is refused.
				// Buying 50 instead reaches exactly 300, which is allowed.
				if (this.slotLimit + entry.count + this.quantity > 300) {
					GameCanvas.showMessage(strings[0]);
					return;
				}
				entry.count += this.quantity;
				isExist = true;
				break;
			} else {
				++i;
			}
		}
		if (!isExist) {
			if (this.slotLimit + this.quantity > 300) {
				GameCanvas.showMessage(strings[0]);
				return;
			}
			final ItemInfo newEntry;
			(newEntry = new ItemInfo()).id = this.item.id;
			// Passing the check above means slotLimit plus quantity is at most 300 here.
			newEntry.count = (short)this.quantity;
			this.owner.parent.screen.queue.addElement(newEntry);
		}
		// Any currency type other than 0 charges gems; the gold charge is computed in long.
		if (this.sellItem.currencyType == 0) {
			GameCanvas.world.player.gold -= (long) this.sellItem.price * this.quantity;
		} else {
			GameCanvas.world.player.gems -= this.sellItem.price * this.quantity;
		}
		GameCanvas.showMessage(strings[1]);
	}

	// Decodes the obfuscated string table; each chunk's length is stored in the char before it.
	public static void initStrings() {
		final String[] decoded = new String[2];
		int count = 0;
		final String data = "";
		final int length = data.length();
		int chunk = 33;
		int pos = -1;
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = "";
		}
		// Single-part variant: it uses one starting chunk length, then takes each following length
		// from the char after the chunk just decoded.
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
			chars[0] ^= 0x6f;
		}
		return chars;
	}

	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 79;
					break;
				case 4:
					key = 17;
					break;
				case 5:
					key = 10;
					break;
				default:
					key = 111;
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
