package unnamed;

public final class UseItemAction implements Action
{
	UseItemAction()
	{
	}
	
	public final void execute()
	{
		if (GameCanvas.world.player.sprite != null)
		{
			if (ActorSprite.hasSpecialDebuff())
			{
				GameCanvas.showConfirm(UseItemAction.strings[0], new SpendGoldAction2(), new NoOpAction());
			}
			else
			{
				GameCanvas.showMessage((GridMenuScreen.script[GridMenuScreen.selectedSlot] != 21) ? UseItemAction.strings[2] : UseItemAction.strings[1]);
			}
		}
	}
	
	private static String[] strings;
	
	static
	{
		Static.regClass(217);
		cinitclone();
	}
	
	public static void cinitclone()
	{
		final String[] decoded = new String[3];
		int count = 0;
		final String packed = "";
		final int length = "".length();
		char chunkLength = '\u001b';
		int offset = -1;
		for (int i = 0; i < decoded.length; i++)
		{
			decoded[i] = "";
		}
		// each further chunk is preceded by a character holding its length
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
		UseItemAction.strings = decoded;
	}
	
	private static char[] toXorChars(final String input)
	{
		final char[] array = input.toCharArray();
		if (array.length < 2)
		{
			array[0] ^= 'Y';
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
					input[i] ^= 'z';
					continue;
				}
				case 1:
				{
					input[i] ^= 'I';
					continue;
				}
				case 2:
				{
					input[i] ^= '\u001c';
					continue;
				}
				case 3:
				{
					input[i] ^= '\u0007';
					continue;
				}
				case 4:
				{
					input[i] ^= '\u0016';
					continue;
				}
				case 5:
				{
					input[i] ^= 'B';
					continue;
				}
				default:
				{
					input[i] ^= 'Y';
					continue;
				}
			}
		}
		return new String(input).intern();
	}
	
	public static void clears()
	{
		UseItemAction.strings = null;
	}
}
