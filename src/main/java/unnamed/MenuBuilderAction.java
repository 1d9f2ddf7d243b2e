package unnamed;

import java.util.Vector;

public final class MenuBuilderAction implements Action {
    final BaseScreen2 owner;

    MenuBuilderAction(BaseScreen2 screen) {
        this.owner = screen;
    }

    public final void execute() {
        Vector items = new Vector();
        items.addElement(new MenuItem(strings[0], new GameStateAction(this)));
        if (!GameCanvas.limitedMode) {
            items.addElement(new MenuItem(strings[1], new SecondaryMenuAction(this)));
        }

        GameCanvas.popupMenu.setItems(items, 3);
        GameCanvas.activeDialog = null;
    }
    
    private static String[] strings;
    
    static{
    	Static.regClass(63);
    	cinitclone();
	}
    
    public static void cinitclone() {
        String[] ss = new String[2];
        int n = 0;
        String s = "";
        int length = "".length();
        char c = '\u0006';
        int n2 = -1;
        for (int i = 0; i < ss.length; i++) ss[i] = "";
        // each entry is prefixed by its length
        while (length > 0) {
            n2++;
            String string = decodeString(toXoredChars(s.substring(n2, n2 + c)));
            ss[n++] = string;
            if ((n2 += c) >= length) {
                break;
            }
            c = s.charAt(n2);
        }
        strings = ss;
    }

    private static char[] toXoredChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x15;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch(i % 7) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 71;
                    break;
                case 4:
                    key = 101;
                    break;
                case 5:
                    key = 94;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char)(c ^ key);
        }

        return new String(chars).intern();
    }
    
    public static void clears() {
		strings = null;
	}
}
