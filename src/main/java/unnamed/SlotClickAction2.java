/*
 * Handles a tap on one cell of a GridMenuScreen grid, then resizes that grid. Kind 4 either
 * selects a carried unit or moves one entry from selectedItems into stockItems. Otherwise index 1
 * drops the current selection, and any other cell moves a stock stack back into selectedItems.
 * Each change is reported through Connection, and every path that doesn't return early ends by
 * recomputing columns, cursor and the shared scroll limits.
 */
package unnamed;

public final class SlotClickAction2 implements Action
{
	private GridMenuScreen owner;
	private final int kind;
	private final int index;
	
	SlotClickAction2(final GridMenuScreen owner, final int kind, final int index)
	{
		this.owner = owner;
		this.kind = kind;
		this.index = index;
	}
	
	public final void execute()
	{
		if (this.kind == 4)
		{
			if (this.index < this.owner.carriedItems.size())
			{
				Unit entry;
				// A unit with a positive timeLimit can't be selected; the early return also skips
				// the grid resize at the end.
				if ((entry = (Unit)this.owner.carriedItems.elementAt(this.index)).timeLimit > 0)
				{
					GameCanvas.showMessage(SlotClickAction2.strings[1]);
					return;
				}
				// Only an empty player sprite is filled, and only from a unit whose flagA is
				// false; the selection and toggle below happen either way.
				if (GameCanvas.world.player.sprite == null && !entry.flagA)
				{
					GameCanvas.world.player.sprite = entry;
					ItemType itemDef;
					// Categories 3 to 7 request a server preview and close the dialog; every other
					// category shows the item's icon instead.
					if ((itemDef = GameResources.findItemByCode((int)entry.templateId)).category < 3 || itemDef.category > 7)
					{
						this.owner.animImage = ImageCache.get(itemDef.icon).image;
					}
					else if (itemDef.category >= 3 && itemDef.category < 8)
					{
						Connection.getInstance().sendPreview(2, itemDef.category, itemDef.modelId, (byte)0);
						GameCanvas.closeDialog();
					}
				}
				GridMenuScreen.setSelectedKind(this.owner, this.index);
				Connection.getInstance().sendItemToggle(entry.level);
			}
			else if (this.owner.stockItems.size() >= 8)
			{
				// The stock list holds at most 8 stacks; a further tap shows a message instead.
				GameCanvas.showMessage(SlotClickAction2.strings[4]);
				return;
			}
			else
			{
				int sellIndex;
				if ((sellIndex = this.index - this.owner.carriedItems.size()) < this.owner.selectedItems.size())
				{
					final ItemInfo info = (ItemInfo)this.owner.selectedItems.elementAt(sellIndex);
					final ItemStack card;
					(card = new ItemStack(info.key)).type = info.id;
					int blocked = 0;
					// Under script 21, the first stack put into an empty stock may not have type 7
					// or below, 155 or 156.
					if (GridMenuScreen.script[GridMenuScreen.selectedSlot] == 21 && this.owner.stockItems.size() == 0 && (card.type <= 7 || card.type == 155 || card.type == 156))
					{
						blocked = 1;
					}
					if (blocked == 0)
					{
						if (ActorSprite.countLowBuffs() > 0 && info.id < 5)
						{
							GameCanvas.showMessage(SlotClickAction2.strings[0]);
							return;
						}
						if (ActorSprite.countSpecialBuffs() > 0 && info.id >= 8 && info.id != 155 && info.id != 156)
						{
							GameCanvas.showMessage(SlotClickAction2.strings[2]);
							return;
						}
						this.owner.stockItems.addElement(card);
						--info.count;
						if (info.count == 0)
						{
							this.owner.selectedItems.removeElement(info);
						}
						Connection.getInstance().sendStackChange(card.id, (byte)0);
					}
					else
					{
						GameCanvas.showMessage(SlotClickAction2.strings[3]);
					}
				}
			}
		}
		else if (this.index == 1)
		{
			if (GridMenuScreen.getSelectedKind(this.owner) != -1)
			{
				final Unit selectedEntry = (Unit)this.owner.carriedItems.elementAt(GridMenuScreen.getSelectedKind(this.owner));
				Connection.getInstance().sendItemToggle(selectedEntry.level);
				GridMenuScreen.setSelectedKind(this.owner, -1);
				GameCanvas.world.player.sprite = null;
				this.owner.animImage = null;
			}
		}
		else
		{
			int cardIndex;
			// Two indices share one stack and each kind step adds two: kind 1 with index 3 gives
			// (1 << 1) + 3 / 2 = 3, the fourth stack.
			if ((cardIndex = (this.kind << 1) + this.index / 2) < this.owner.stockItems.size())
			{
				final ItemStack cards = (ItemStack)this.owner.stockItems.elementAt(cardIndex);
				this.owner.stockItems.removeElement(cards);
				int found = 0;
				final int size = this.owner.selectedItems.size();
				// A returned stack is merged into the first info of the same type; a new info
				// keyed by the stack's id is made only if none exists.
				for (int i = 0; i < size; ++i)
				{
					ItemInfo info;
					if ((info = (ItemInfo)this.owner.selectedItems.elementAt(i)).id == cards.type)
					{
						++info.count;
						found = 1;
						break;
					}
				}
				if (found == 0)
				{
					final ItemInfo info;
					(info = new ItemInfo(cards.type)).key = cards.id;
					this.owner.selectedItems.addElement(info);
				}
				Connection.getInstance().sendStackChange(cards.id, (byte)1);
			}
		}
		// Row and column come from the old width so the cursor keeps its place: cursor 13 at 6
		// columns is row 2, column 1, and with 8 new columns it becomes 2 * 8 + 1 = 17. The width
		// never drops below 6.
		int column = this.owner.cursor % this.owner.columns;
		final int row = this.owner.cursor / this.owner.columns;
		this.owner.columns = this.owner.carriedItems.size() + this.owner.selectedItems.size();
		if (this.owner.columns < 6)
		{
			this.owner.columns = 6;
		}
		if (column >= this.owner.columns)
		{
			column = this.owner.columns - 1;
		}
		this.owner.cursor = row * this.owner.columns + column;
		// With 8 columns, cellWidth 30 and viewWidth 200 the limit is 240 - 200 + 6 = 46; a wider
		// view clamps it to 0.
		GridMenuScreen.maxScrollX = this.owner.columns * this.owner.cellWidth - this.owner.viewWidth + 6;
		if (GridMenuScreen.maxScrollX < 0)
		{
			GridMenuScreen.maxScrollX = 0;
		}
		if (GridMenuScreen.scrollTargetY > GridMenuScreen.maxScrollX)
		{
			GridMenuScreen.scrollTargetY = GridMenuScreen.scrollTargetX = GridMenuScreen.maxScrollX;
		}
	}
	
	private static String[] strings;
	
	static
	{
		Static.regClass(220);
		cinitclone();
	}
	
	public static void cinitclone()
	{
		final String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '3';
		int offset = -1;
		boolean secondPart = false;
		for (int i = 0; i < decoded.length; i++)
		{
			decoded[i] = "";
		}
		// each further chunk is preceded by a character holding its length;
		// the table is split over two packed literals
		while (length > 0)
		{
			offset++;
			decoded[count++] = xorDecode(toXorChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) < length)
			{
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			packed = "";
			length = "".length();
			chunkLength = '\u001e';
			offset = -1;
			secondPart = true;
		}
		SlotClickAction2.strings = decoded;
	}
	
	private static char[] toXorChars(final String input)
	{
		final char[] array = input.toCharArray();
		if (array.length < 2)
		{
			array[0] ^= '/';
		}
		return array;
	}
	
	/**
	 * Each character is XORed with one of seven keys picked by its position modulo 7, and the
	 * result is interned.
	 */
	private static String xorDecode(final char[] input)
	{
		final int length = input.length;
		for (int i = 0; i < length; ++i)
		{
			switch (i % 7)
			{
				case 0:
				{
					input[i] ^= ':';
					continue;
				}
				case 1:
				{
					input[i] ^= 'n';
					continue;
				}
				case 2:
				{
					input[i] ^= '<';
					continue;
				}
				case 3:
				{
					input[i] ^= '{';
					continue;
				}
				case 4:
				{
					input[i] ^= 'I';
					continue;
				}
				case 5:
				{
					input[i] ^= '\u007f';
					continue;
				}
				default:
				{
					input[i] ^= '/';
					continue;
				}
			}
		}
		return new String(input).intern();
	}
	
	public static void clears()
	{
		SlotClickAction2.strings = null;
	}
}
