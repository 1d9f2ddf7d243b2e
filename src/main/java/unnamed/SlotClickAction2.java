package unnamed;

public final class SlotClickAction2 implements Action
{
	private InventoryScreen owner;
	private final int kind;
	private final int index;
	
	SlotClickAction2(final InventoryScreen owner, final int kind, final int index)
	{
		this.owner = owner;
		this.kind = kind;
		this.index = index;
	}
	
	public final void execute()
	{
		if (this.kind == 4)
		{
			if (this.index < this.owner.stock.size())
			{
				ItemEntry entry;
				if ((entry = (ItemEntry)this.owner.stock.elementAt(this.index)).minutesLeft > 0)
				{
					GameCanvas.showMessage(SlotClickAction2.strings[1]);
					return;
				}
				if (GameCanvas.world.player.sprite == null && !entry.fixedExpiry)
				{
					GameCanvas.world.player.sprite = entry;
					ItemInfo3 itemDef;
					if ((itemDef = GameResources.findItemByCode((int)entry.itemId)).typeCode < 3 || itemDef.typeCode > 7)
					{
						IconRenderer.showIcon(itemDef.iconName);
					}
					else if (itemDef.typeCode >= 3 && itemDef.typeCode < 8)
					{
						Connection.getInstance().sendEquip(2, itemDef.typeCode, itemDef.variant, (byte)0);
						GameCanvas.closeDialog();
					}
				}
				InventoryScreen.setSelectedSlot(this.owner, this.index);
				Connection.getInstance().sendRemove(entry.rawA);
			}
			else if (Card.cards.size() >= 8)
			{
				GameCanvas.showMessage(SlotClickAction2.strings[4]);
				return;
			}
			else
			{
				int sellIndex;
				if ((sellIndex = this.index - this.owner.stock.size()) < this.owner.sellItems.size())
				{
					final ItemInfo info = (ItemInfo)this.owner.sellItems.elementAt(sellIndex);
					final SlotEntry card;
					(card = new SlotEntry(info.id)).kind = info.kind;
					int blocked = 0;
					if (MenuScreen2.tabTypes[InventoryScreen.cursor] == 21 && Card.cards.size() == 0 && (card.kind <= 7 || card.kind == 155 || card.kind == 156))
					{
						blocked = 1;
					}
					if (blocked == 0)
					{
						if (ActorSprite.countLowItems() > 0 && info.kind < 5)
						{
							GameCanvas.showMessage(SlotClickAction2.strings[0]);
							return;
						}
						if (ActorSprite.countTrapItems() > 0 && info.kind >= 8 && info.kind != 155 && info.kind != 156)
						{
							GameCanvas.showMessage(SlotClickAction2.strings[2]);
							return;
						}
						Card.cards.addElement(card);
						--info.count;
						if (info.count == 0)
						{
							this.owner.sellItems.removeElement(info);
						}
						Connection.getInstance().sendBuy(card.id, (byte)0);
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
			if (InventoryScreen.getSelectedSlot(this.owner) != -1)
			{
				final ItemEntry selectedEntry = (ItemEntry)this.owner.stock.elementAt(InventoryScreen.getSelectedSlot(this.owner));
				Connection.getInstance().sendRemove(selectedEntry.rawA);
				InventoryScreen.setSelectedSlot(this.owner, -1);
				GameCanvas.world.player.sprite = null;
			}
		}
		else
		{
			int cardIndex;
			if ((cardIndex = (this.kind << 1) + this.index / 2) < Card.cards.size())
			{
				final SlotEntry cards = (SlotEntry)Card.cards.elementAt(cardIndex);
				Card.cards.removeElement(cards);
				int found = 0;
				final int size = this.owner.sellItems.size();
				for (int i = 0; i < size; ++i)
				{
					ItemInfo info;
					if ((info = (ItemInfo)this.owner.sellItems.elementAt(i)).kind == cards.kind)
					{
						++info.count;
						found = 1;
						break;
					}
				}
				if (found == 0)
				{
					final ItemInfo info;
					(info = new ItemInfo(cards.kind)).id = cards.id;
					this.owner.sellItems.addElement(info);
				}
				Connection.getInstance().sendBuy(cards.id, (byte)1);
			}
		}
		int column = this.owner.selected % this.owner.columns;
		final int row = this.owner.selected / this.owner.columns;
		this.owner.columns = this.owner.stock.size() + this.owner.sellItems.size();
		if (this.owner.columns < 6)
		{
			this.owner.columns = 6;
		}
		if (column >= this.owner.columns)
		{
			column = this.owner.columns - 1;
		}
		this.owner.selected = row * this.owner.columns + column;
		InventoryScreen.maxScrollY = this.owner.columns * this.owner.cellWidth - this.owner.viewWidth + 6;
		if (InventoryScreen.maxScrollY < 0)
		{
			InventoryScreen.maxScrollY = 0;
		}
		if (InventoryScreen.scrollY > InventoryScreen.maxScrollY)
		{
			InventoryScreen.scrollY = InventoryScreen.scrollTargetY = InventoryScreen.maxScrollY;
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
