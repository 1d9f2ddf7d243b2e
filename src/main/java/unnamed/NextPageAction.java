package unnamed;

public final class NextPageAction implements Action
{
	final GridMenuScreen owner;
	
	NextPageAction(final GridMenuScreen owner)
	{
		this.owner = owner;
	}
	
	public final void execute()
	{
		if (this.owner.cursor < this.owner.pendingSlots.size())
		{
			GameCanvas.showMessage(NextPageAction.label, new NextPageConfirmAction(this));
		}
	}
	
	private static String label;
	
	static
	{
		Static.regClass(216);
		cinitclone();
	}
	
	public static void cinitclone()
	{
		NextPageAction.label = xorDecode(toXorChars(""));
	}
	
	private static char[] toXorChars(final String input)
	{
		final char[] array = input.toCharArray();
		if (array.length == 1)
		{
			array[0] ^= '*';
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
					input[i] ^= 'O';
					continue;
				}
				case 1:
				{
					input[i] ^= 'u';
					continue;
				}
				case 2:
				{
					input[i] ^= '\u0005';
					continue;
				}
				case 3:
				{
					input[i] ^= 'M';
					continue;
				}
				case 4:
				{
					input[i] ^= '[';
					continue;
				}
				case 5:
				{
					input[i] ^= 'T';
					continue;
				}
				default:
				{
					input[i] ^= '*';
					continue;
				}
			}
		}
		return new String(input).intern();
	}
	
	public static void clears()
	{
		NextPageAction.label = null;
	}
}
