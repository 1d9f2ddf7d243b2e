/*
 * Checks a quantity typed into the shared input dialog for one Unit. The text is parsed as an int
 * and the dialog is closed. A value above the unit's count and below its cost opens a confirmation
 * naming the item's template, with a BidConfirmAction that carries the value. Any other value
 * shows a message stating both bounds. A parse failure or any other exception closes the dialog
 * and shows an error string.
 */
package unnamed;

public final class QuantityConfirmAction implements Action {

    final SelectItemAction owner;
    final Unit entry;
    private static String[] strings;

    QuantityConfirmAction(SelectItemAction owner, Unit entry) {
        this.owner = owner;
        this.entry = entry;
    }

    public final void execute() {
        try {
            // A blank or non-numeric entry throws NumberFormatException, which is handled by the
            // catch below.
            int qty = Integer.parseInt(GameCanvas.inputDialog.frame.text);
            GameCanvas.closeDialog();
            // Both bounds are exclusive. With count 10 and cost 50, the values 11 through 49 pass,
            // while 10 or 50 fall through to the message. qty >= 0 matters only when count is
            // negative.
            if (qty >= 0 && qty > this.entry.count && qty < this.entry.cost) {
                // templateId is cast to int to look up the template whose name appears in the
                // prompt.
                GameCanvas.showConfirm(QuantityConfirmAction.strings[0] + GameResources.findItemByCode((int) this.entry.templateId).name + QuantityConfirmAction.strings[4] + qty + QuantityConfirmAction.strings[5], new BidConfirmAction(this, qty));
            } else {
                GameCanvas.showMessage(QuantityConfirmAction.strings[3] + this.entry.count + QuantityConfirmAction.strings[1] + this.entry.cost);
            }
        } catch (Exception e) {
            // The catch covers the whole block, so an exception thrown after the first closeDialog
            // also ends up here and calls closeDialog again.
            GameCanvas.closeDialog();
            GameCanvas.showMessage(QuantityConfirmAction.strings[2]);
        }
    }
    
    static {Static.regClass(124);cinitclone();};

    // Decodes the string table from two encoded sources
    public static void cinitclone() {
        String[] strings = new String[6];
        int strCount = 0;
        String s = "";
        int s_length = s.length();
        int read = 24;
        int write = -1;
        for (int i = 0; i < strings.length; i++) strings[i] = "";
        // Chunks of the first source are read in the default branch, starting with a length of 24.
        // When that source ends, s becomes the second source, read becomes 9 and write resets to
        // -1, and the inner loop continues with key 0. strCount carries on across both sources.
        label: while (s_length > 0) {
            write++;
            String t = s.substring(write, write + read);
            int key = -1;
            while (true) {
                String value = decode(encode(t));
                switch (key) {
                    case 0:
                        strings[strCount++] = value;
                        if ((write += read) < s_length) {
                            read = s.charAt(write);
                            break;
                        }
                        break label;
                    default:
                        strings[strCount++] = value;
                        if ((write += read) < s_length) {
                            read = s.charAt(write);
                            continue label;
                        }
                        s = "";
                        s_length = s.length();
                        read = 9;
                        write = -1;
                        break;
                }
                write++;
                t = s.substring(write, write + read);
                key = 0;
            }
        }
        QuantityConfirmAction.strings = strings;
    }
        
    private static char[] encode(String key) {
        char[] eb = key.toCharArray();
        // A one-character chunk is XORed with an extra constant before decode.
        if (eb.length < 2) eb[0] ^= 0x2a;
        return eb;
    }

    private static String decode(char[] eb) {
        int length = eb.length;
        char[] out = eb;
        // Each char is XORed in place with a key chosen by i % 7, and the decoded text is
        // interned.
        for (int i = 0; length > i; i++) {
            int v;
            switch (i % 7) {
                case 0:
                    v = 93;
                    break;
                case 1:
                    v = 77;
                    break;
                case 2:
                    v = 127;
                    break;
                case 3:
                    v = 55;
                    break;
                case 4:
                    v = 1;
                    break;
                case 5:
                    v = 125;
                    break;
                default:
                    v = 42;
                    break;
            }
            out[i] = (char) (out[i] ^ v);
        }
        return new String(out).intern();
    }
     public static void clears() {
        strings = null;
    }
}
