package unnamed;

import java.util.Vector;

public final class BuyAction2 implements Action
{
	private GridMenuScreen owner;
	private final boolean target;
	
	BuyAction2(final GridMenuScreen owner, final boolean target)
	{
		this.owner = owner;
		this.target = target;
	}
	
	public final void execute()
	{
		if (Enemy.levels[owner.cursor] > 0)
		{
			GameCanvas.popupMenu.visible = false;
			final byte useValue = SlotTable.skillLevels[GameCanvas.world.player.faction][this.owner.cursor - 4];
			final int price;
			if ((price = SlotTable.manaCost(this.owner.cursor, Enemy.levels[this.owner.cursor])) > GameCanvas.world.player.mp)
			{
				if (!this.owner.hasSelection)
				{
					GameCanvas.world.addMessage(new TextRow("", BuyAction2.strings[3]));
					this.owner.hasSelection = true;
				}
			}
			else
			{
				this.owner.hasSelection = false;
				if (GameCanvas.world.target != null && GameCanvas.world.target.type == 0)
				{
					if (this.owner.cursor == 6)
					{
						Connection.getInstance().castSkill(GameCanvas.world.target.id, (byte)useValue);
						GameCanvas.world.player.mp -= price;
					}
					else
					{
						GameCanvas.world.player.mp -= price;
						if (this.target && (GameCanvas.world.focusIndex == -1 || GameCanvas.world.focusIndex == this.owner.cursor))
						{
							GameCanvas.world.focusIndex = this.owner.cursor;
						}
						final MapUnit player = GameCanvas.world.player;
						final Actor currentTarget = GameCanvas.world.target;
						final boolean hasChoice = SlotTable.targetModes[GameCanvas.world.player.faction][this.owner.cursor - 4] == 1;
						final byte chosenValue = useValue;
						final Actor chosenTarget = currentTarget;
						final MapUnit chosenPlayer = player;
						final Vector items = new Vector();
						if (hasChoice)
						{
							final String[] strings = BuyAction2.strings;
							items.addElement(new MenuItem(strings[1], new UseOnSelfAction(chosenPlayer, chosenValue)));
							items.addElement(new MenuItem(strings[2], new UseOnTargetAction(chosenTarget, chosenValue)));
						}
						else
						{
							Connection.getInstance().castSkill(chosenPlayer.id, (byte)chosenValue);
						}
						GameCanvas.popupMenu.setItems(items, 2);
					}
				}
				else if (this.owner.cursor == 6)
				{
					GameCanvas.showMessage(BuyAction2.strings[0]);
				}
				else
				{
					GameCanvas.world.player.mp -= price;
					if (this.target && (GameCanvas.world.focusIndex == -1 || GameCanvas.world.focusIndex == this.owner.cursor))
					{
						GameCanvas.world.focusIndex = this.owner.cursor;
					}
					Connection.getInstance().castSkill(GameCanvas.world.player.id, (byte)useValue);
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
