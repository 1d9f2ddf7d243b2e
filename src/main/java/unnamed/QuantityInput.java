/*
 * Sends a quantity typed into the input dialog for the screen's current cursor slot, but only when
 * it does not exceed the player's points.
 */
package unnamed;

/**
 * Reads the numeric quantity from the input dialog and submits it for the
 * selected slot.
 *
 * <p>When the entered value is greater than the player's available count a
 * warning is shown. Otherwise the quantity is submitted via
 * {@code Connection.getInstance().submitQuantity(cursor, amount)}.
 * Any parse error produces an error message.
 */
public final class QuantityInput implements Action {
    private PageScreen owner;

    QuantityInput(PageScreen s) {
        this.owner = s;
    }

    public final void execute() {
        String text;
        // An empty field returns with no message and leaves the dialog open.
        if ((text = GameCanvas.inputDialog.frame.text).equals(""))
            return;
        try {
            int n;
            // Only an upper bound is checked here: the value may equal points but not exceed it.
            if ((n = Integer.parseInt(text)) > GameCanvas.world.player.points) {
                String[] m = messages;
                // The warning puts the current points between two message parts, giving
                // messages[0], then points, then messages[1].
                GameCanvas.showMessage((new StringBuffer(m[0]).append(GameCanvas.world.player.points).append(m[1])).toString());
                return;
            }
            // The dialog is closed only after submitQuantity returns. An exception from either the
            // parse or the submit lands in the catch and shows messages[2].
            Connection.getInstance().submitQuantity(owner.cursor, n);
            GameCanvas.closeDialog();
        } catch (Exception e) {
            GameCanvas.showMessage(messages[2]);
        }
    }

    /**
     * Decodes three messages. The first chunk is 12 chars long, and each later length is read from
     * the char after the previous chunk and skipped. The loop stops once the offset reaches the
     * source's end.
     */
    public static void cinitclone() {
        String[] temp = new String[3];
        int index = 0;
        String str = "";
        int length = str.length();
        char chunkSize = 12;
        int offset = -1;
        for (int i = 0; i < temp.length; i++) temp[i] = "";
        while (length > 0) {
            offset++;
            String chunk = str.substring(offset, offset + chunkSize);
            String raw = chunk;
            char[] chars = raw.toCharArray();
            if (chars.length < 2)
                chars[0] = (char) (chars[0] ^ 0x72);
            int charLength = chars.length;
            char[] array = chars;
            // Position-dependent XOR decoding
            for (int i = 0; i < charLength; ++i) {
                char ch = array[i];
                int key;
                switch (i % 7) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 75;
                    break;
                case 4:
                    key = 52;
                    break;
                case 5:
                    key = 84;
                    break;
                default:
                    key = 114;
                    break;
                }
                array[i] = (char) (ch ^ key);
            }
            String decoded = new String(array).intern();
            temp[index++] = decoded;
            if ((offset += chunkSize) >= length)
                break;
            chunkSize = str.charAt(offset);
        }
        messages = temp;
    }
    
    public static void clears() {
        // cinitclone must run again before execute reads messages.
        messages = null;
    }
	static {
        Static.regClass(276);
        cinitclone();
    }
    private static String[] messages;
}
