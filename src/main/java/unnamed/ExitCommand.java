/*
 * Shows one fixed message through GameData.showMessage when run as an Action. Its label is built
 * once at class load by XORing a stored string with a seven-entry key cycle. clears() drops the
 * label until initStrings is called again.
 */
package unnamed;

public final class ExitCommand implements Action
{

    ExitCommand()
    {
    }
    

    private static String label;
    static 
	{
		Static.regClass(74);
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
     * A single-char input gets an extra XOR with 0xe before decode applies key 6 at position 0,
     * for a net key of 14 ^ 6 = 8. Other lengths are returned untouched.
     */
    private static char[] maskShort(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xe;
        }
        return chars;
    }

    /**
     * The key repeats every seven chars, chosen by i % 7; i = 12, for example, gives 12 % 7 = 5
     * and key 123. The input array is overwritten before the interned String is built.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 56;
                    break;
                case 4:
                    key = 50;
                    break;
                case 5:
                    key = 123;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
   
    public static void clears() {
    	label = null;
    }
}
