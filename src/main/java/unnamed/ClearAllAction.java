package unnamed;

public final class ClearAllAction implements Action
{
	final GridMenuScreen owner;
	
	ClearAllAction(final GridMenuScreen owner)
	{
		this.owner = owner;
	}
	
	public final void execute()
	{
		if (owner.stockItems.size() < 3)
		{
			GameCanvas.showMessage(messages[1]);
		}
		else
		{
			GameCanvas.showMessage(messages[0] + GameCanvas.formatNumber(0L) + messages[2], new ClearQueueAction(this));
		}
	}
	
	private static String[] messages;
	
	static
	{
		Static.regClass(214);
		cinitclone();
	}
	
	public static void cinitclone()
	{
		final String[] decoded = new String[3];
		int count = 0;
		final String packed = "";
		final int length = "".length();
		char chunkLength = '\r';
		int offset = -1;
		// each further chunk is preceded by a character holding its length
		for (int i = 0; i < decoded.length; i++)
		{
			decoded[i] = "";
		}
		while (length > 0)
		{
			offset++;
			decoded[count++] = xorDecode(toXorChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= length)
			{
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		messages = decoded;
	}
	
	private static char[] toXorChars(final String input)
	{
		final char[] array = input.toCharArray();
		if (array.length < 2)
		{
			array[0] ^= 'i';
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
					input[i] ^= '}';
					continue;
				}
				case 1:
				{
					input[i] ^= '\u000f';
					continue;
				}
				case 2:
				{
					input[i] ^= '&';
					continue;
				}
				case 3:
				{
					input[i] ^= '\"';
					continue;
				}
				case 4:
				{
					input[i] ^= '\u0016';
					continue;
				}
				case 5:
				{
					input[i] ^= 'P';
					continue;
				}
				default:
				{
					input[i] ^= 'i';
					continue;
				}
			}
		}
		return new String(input).intern();
	}
	
	public static void clears()
	{
		messages = null;
	}
}
