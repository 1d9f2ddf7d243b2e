/*
 * An Action tied to one MenuScreen2 owner. Running it first lets the owner handle the slot tap,
 * then opens a three-item popup. The items open a MenuOpener for the same owner, run an
 * ExitCommand and run a BackCommand. The three labels are built once at class load from
 * length-prefixed, XOR-keyed chunks, and clears() drops them.
 */
package unnamed;

import java.util.Vector;

public final class ShopMenuCommand implements Action
{

    ShopMenuCommand(MenuScreen2 owner)
    {
    	this.owner = owner;
    }

    private MenuScreen2 owner;
    private static String labels[];
    static 
    {
    	Static.regClass(73);
    	initStrings();
    }

	@Override
    public final void execute()
    {
        // The owner's tap handling runs before the popup's items are set.
        owner.handleSlotTap();

        Vector skillList = new Vector();
        skillList.addElement(new MenuItem(labels[2], (Action)new ActionCommand(new MenuOpener(owner))));
        skillList.addElement(new MenuItem(labels[1], (Action)new ExitCommand()));
        skillList.addElement(new MenuItem(labels[0], (Action)new BackCommand()));
        // The labels are used in reverse order: labels[2], then labels[1], then labels[0]. The
        // call passes 0 where MenuBuilder passes 3.
        GameCanvas.popupMenu.setItems(skillList, 0);
    }
    
    
    
    
    // Strings are stored as length-prefixed, XOR-encoded chunks.
    public static void initStrings() {
    	String xorEncrpyted =  "";
            String[] strReturn = new String[3];
            int count = 0;
            int length = xorEncrpyted.length();
            // Only one block is read. The first chunk has length 8 at positions 0 to 7, position 8
            // holds the next chunk's length, and that chunk starts at 9. Reading stops once pos
            // passes the end.
            char partLength = 8;
            int pos = -1;
            for (int i = 0; i < strReturn.length; i++) {
                strReturn[i] = "";
            }
            while (length > 0) {
                pos++;
                strReturn[count++] = decode(maskShort(xorEncrpyted.substring(pos, pos + partLength)));
                if ((pos += partLength) >= length) {
                    break;
                }
                partLength = xorEncrpyted.charAt(pos);
            }
            labels = strReturn;
    	} 

    /**
     * A one-char input is XORed with 0x5f and then with 2 in decode, a net key of 95 ^ 2 = 93.
     */
    private static char[] maskShort(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    /**
     * Char i is XORed with the table entry at i % 7; i = 7, for example, wraps to key 2. The array
     * is changed in place.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 48;
                    break;
                case 4:
                    key = 118;
                    break;
                case 5:
                    key = 19;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    
    
    public static void clears() {
    	labels = null;
    }}
