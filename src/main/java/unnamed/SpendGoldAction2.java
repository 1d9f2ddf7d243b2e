/*
 * Confirms a purchase of one unit. When the player's gold is not negative, it sends either a
 * special or a normal purchase request and closes the dialog; otherwise it only shows the stored
 * message.
 */
package unnamed;

public final class SpendGoldAction2 implements Action
{
	SpendGoldAction2()
	{
	}
	
	public final void execute()
	{
		if (GameCanvas.world.player.gold < 0L)
		{
			GameCanvas.showMessage(SpendGoldAction2.message);
		}
		else
		{
			final MapUnit player = GameCanvas.world.player;
			player.gold = player.gold;
			// Script 21 at the selected slot routes the request through sendSpecialPurchase; every
			// other script uses sendPurchase.
			if (GridMenuScreen.script[GridMenuScreen.selectedSlot] == 21)
			{
				Connection.getInstance().sendSpecialPurchase(1);
			}
			else
			{
				Connection.getInstance().sendPurchase(1);
			}
			GameCanvas.closeDialog();
		}
	}
	
	private static String message;
	
	static
	{
		Static.regClass(218);
		cinitclone();
	}
	
	public static void cinitclone()
	{
		// The message is built once at class load; clears() resets it to null, after which
		// execute() would pass null to showMessage.
		SpendGoldAction2.message = xorDecode(toXorChars(""));
	}
	
	private static char[] toXorChars(final String input)
	{
		final char[] array = input.toCharArray();
		if (array.length == 1)
		{
			array[0] ^= '}';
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
					input[i] ^= '3';
					continue;
				}
				case 1:
				{
					input[i] ^= '_';
					continue;
				}
				case 2:
				{
					input[i] ^= '-';
					continue;
				}
				case 3:
				{
					input[i] ^= '>';
					continue;
				}
				case 4:
				{
					input[i] ^= '%';
					continue;
				}
				case 5:
				{
					input[i] ^= '}';
					continue;
				}
				default:
				{
					input[i] ^= '}';
					continue;
				}
			}
		}
		return new String(input).intern();
	}
	
	public static void clears()
	{
		SpendGoldAction2.message = null;
	}
}
