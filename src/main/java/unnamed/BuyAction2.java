package unnamed;

import java.util.Vector;

public final class BuyAction2 implements Action
{
	private InventoryScreen owner;
	private final boolean target;
	
	BuyAction2(final InventoryScreen owner, final boolean target)
	{
		this.owner = owner;
		this.target = target;
	}
	
	public final void execute()
	{
		if (ActorSprite.slotPrices[owner.selected] > 0)
		{
			GameCanvas.popupMenu.busy = false;
			final byte useValue = LevelTable.useValues[GameCanvas.world.player.classIndex][this.owner.selected - 4];
			final int price;
			if ((price = LevelTable.computePrice(this.owner.selected, ActorSprite.slotPrices[this.owner.selected - 4])) > GameCanvas.world.player.bonusValue)
			{
				if (!this.owner.tipPending)
				{
					GameCanvas.world.addMessage(new TextRow("", BuyAction2.strings[3]));
					this.owner.tipPending = true;
				}
			}
			else
			{
				this.owner.tipPending = false;
				if (GameCanvas.world.target != null && GameCanvas.world.target.state == 0)
				{
					if (this.owner.selected == 6)
					{
						Connection.getInstance().sendUse(GameCanvas.world.target.id, (byte)useValue);
						GameCanvas.world.player.bonusValue -= price;
					}
					else
					{
						GameCanvas.world.player.bonusValue -= price;
						if (this.target && (GameCanvas.world.focusIndex == -1 || GameCanvas.world.focusIndex == this.owner.selected))
						{
							GameCanvas.world.focusIndex = this.owner.selected;
						}
						final Card player = GameCanvas.world.player;
						final ItemBounds currentTarget = GameCanvas.world.target;
						final boolean hasChoice = LevelTable.typeTable[GameCanvas.world.player.classIndex][this.owner.selected - 4] == 1;
						final byte chosenValue = useValue;
						final ItemBounds chosenTarget = currentTarget;
						final Card chosenPlayer = player;
						final Vector items = new Vector();
						if (hasChoice)
						{
							final String[] strings = BuyAction2.strings;
							items.addElement(new MenuItem(strings[1], new UseOnSelfAction(chosenPlayer, chosenValue)));
							items.addElement(new MenuItem(strings[2], new UseOnTargetAction(chosenTarget, chosenValue)));
						}
						else
						{
							Connection.getInstance().sendUse(chosenPlayer.cardId, (byte)chosenValue);
						}
						GameCanvas.popupMenu.showList(items, 2);
					}
				}
				else if (this.owner.selected == 6)
				{
					GameCanvas.showMessage(BuyAction2.strings[0]);
				}
				else
				{
					GameCanvas.world.player.bonusValue -= price;
					if (this.target && (GameCanvas.world.focusIndex == -1 || GameCanvas.world.focusIndex == this.owner.selected))
					{
						GameCanvas.world.focusIndex = this.owner.selected;
					}
					Connection.getInstance().sendUse(GameCanvas.world.player.cardId, (byte)useValue);
				}
			}
		}
		else
		{
			GameCanvas.showMessage(BuyAction2.strings[4]);
		}
	}
	
	private static String[] strings;
	
	static
	{
		Static.regClass(221);
		cinitclone();
	}
	
	public static void cinitclone()
	{
		final String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '(';
		int offset = -1;
		boolean secondPart = false;
		// each further chunk is preceded by a character holding its length;
		// the table is split over two packed literals
		for (int i = 0; i < decoded.length; i++)
		{
			decoded[i] = "";
		}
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
			chunkLength = '\u000b';
			offset = -1;
			secondPart = true;
		}
		BuyAction2.strings = decoded;
	}
	
	private static char[] toXorChars(final String input)
	{
		final char[] array = input.toCharArray();
		if (array.length < 2)
		{
			array[0] ^= '&';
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
					input[i] ^= '\u001f';
					continue;
				}
				case 1:
				{
					input[i] ^= '\u000e';
					continue;
				}
				case 2:
				{
					input[i] ^= 'N';
					continue;
				}
				case 3:
				{
					input[i] ^= '=';
					continue;
				}
				case 4:
				{
					input[i] ^= 'F';
					continue;
				}
				case 5:
				{
					input[i] ^= 'B';
					continue;
				}
				default:
				{
					input[i] ^= '&';
					continue;
				}
			}
		}
		return new String(input).intern();
	}
	
	public static void clears()
	{
		BuyAction2.strings = null;
	}
}
