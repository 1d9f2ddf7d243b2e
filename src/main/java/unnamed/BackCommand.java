/*
 * Shows one fixed message through GameData.showMessage when run as an Action. The static
 * initializer builds the text once with maskShort and then decode. After clears() sets it to null,
 * initStrings must run again before the next execute.
 */
package unnamed;

public final class BackCommand implements Action
{

    BackCommand()
    {
    }
    

    private static String label;
    static 
	{
		// Class registration runs before initStrings, so label is already set by the time any
		// instance can execute.
		Static.regClass(75);
		initStrings();	
	}
	
    @Override
    public final void execute()
    {
        GameData.showMessage(label);
    }
    
    
    
    
    
    public static void initStrings() {
    	label = decode(maskShort(""));
    	} 

    /**
     * A one-character input is XORed with 0x2d here and then with 63 in decode, so its net key is
     * 45 ^ 63 = 18. Longer inputs pass through unchanged.
     */
    private static char[] maskShort(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    /**
     * Each char is XORed with a key chosen by its position modulo 7; index 9, for example, gives 9
     * % 7 = 2 and key 17. The array is changed in place and the result is interned.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 63;
                    break;
                case 4:
                    key = 78;
                    break;
                case 5:
                    key = 123;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
   
    public static void clears() {
    	label = null;
    }}
