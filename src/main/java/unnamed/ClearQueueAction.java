/*
 * Empties the stock list of a GridMenuScreen, which it reaches through the ClearAllAction that
 * created it. It sends the queued stacks to the server with code 1, shows a fixed label and then
 * clears the list.
 */
package unnamed;

public final class ClearQueueAction implements Action
{
	private ClearAllAction owner;
	
	ClearQueueAction(final ClearAllAction owner)
	{
		this.owner = owner;
	}
	
	public final void execute()
	{
		// Sending comes before removeAllElements so the vector still holds the entries when it is
		// handed to sendItems.
		Connection.getInstance().sendItems(1, this.owner.owner.stockItems);
		GameCanvas.showMessage(ClearQueueAction.label, false);
		this.owner.owner.stockItems.removeAllElements();
	}
	
	private static String label;
	
	static
	{
		Static.regClass(215);
		cinitclone();
	}
	
	public static void cinitclone()
	{
		// The label is built once when the class loads; clears() sets it back to null.
		ClearQueueAction.label = xorDecode(toXorChars(""));
	}
	
	private static char[] toXorChars(final String input)
	{
		final char[] array = input.toCharArray();
		if (array.length == 1)
		{
			array[0] ^= '<';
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
					input[i] ^= '\u0019';
					continue;
				}
				case 1:
				{
					input[i] ^= ']';
					continue;
				}
				case 2:
				{
					input[i] ^= '\u001b';
					continue;
				}
				case 3:
				{
					input[i] ^= ')';
					continue;
				}
				case 4:
				{
					input[i] ^= '&';
					continue;
				}
				case 5:
				{
					input[i] ^= '?';
					continue;
				}
				default:
				{
					input[i] ^= '<';
					continue;
				}
			}
		}
		return new String(input).intern();
	}
	
	public static void clears()
	{
		ClearQueueAction.label = null;
	}
}
