package unnamed;

public final class MessagePrompt
implements Action {
    private static String[] strings;
    final ItemListScreen owner;

    MessagePrompt(ItemListScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        if (this.owner.pending.size() == 0) {
            GameCanvas.showMessage(strings[0]);
            return;
        }
        GameCanvas.showMessage(strings[1], new DeleteEntryTask(this));
    }

    public static void cinitclone() {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u000f';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        // each part after the first is preceded by its length character
        while (length > 0) {
            ++pos;
            decoded[count++] = decode(toChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6a;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 19;
                    break;
                case 4:
                    key = 62;
                    break;
                case 5:
                    key = 96;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        strings = null;
    }

    static {
        Static.regClass(164);
        MessagePrompt.cinitclone();
    }
}
