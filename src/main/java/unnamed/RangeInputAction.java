/*
 * Validates two numeric text fields and, if they pass, asks for confirmation before a
 * ScreenRefreshAction sends them. If either field fails to parse, the first message is shown. A
 * width smaller than the height shows the second message. Otherwise the confirmation text is built
 * from the third message, the trimmed width text and the fourth message, and it is shown with a
 * ScreenRefreshAction carrying both numbers. cinitclone unpacks the four messages from two packed
 * blocks.
 */
package unnamed;

public final class RangeInputAction implements Action {
    private final TextField2 widthField;
    private final TextField2 heightField;
    private final GameSession screen;
    private static String[] messages;

    RangeInputAction(TextField2 widthField, TextField2 heightField, GameSession screen) {
        this.widthField = widthField;
        this.heightField = heightField;
        this.screen = screen;
    }

    public final void execute() {
        int width;
        int height;
        try {
            // Text is trimmed first, so surrounding spaces are accepted. Any exception, such as a
            // format error for empty or non-numeric text, lands in the catch below.
            width = Integer.parseInt(this.widthField.text.trim());
            height = Integer.parseInt(this.heightField.text.trim());
        } catch (Exception e) {
            GameCanvas.showMessage(messages[0]);
            return;
        }

        // Equal values pass: width 5 with height 5 goes on, while width 3 with height 5 is
        // rejected.
        if(width < height) {
            GameCanvas.showMessage(messages[1]);
        } else {
            // The action receives width and height as its row and col. The message shows the width
            // as typed after trimming, so "007" stays "007" while the action gets 7.
            GameCanvas.showMessage(new StringBuffer(messages[2]).append(this.widthField.text.trim()).append(messages[3]).toString(), new ScreenRefreshAction(this.screen, width, height));
        }

    }

    static {
        Static.regClass(96);
        cinitclone();
    }

    public static void cinitclone() {
        String[] decoded = new String[0x04];
        int ci = 0;
        String cs = "";
        int cn = cs.length();
        int ck = 20;
        int ct = -1;
        boolean secondBlock = false;
        for(int i = 0; i < decoded.length; i++) { decoded[i] = ""; }

        // entries come from two packed blocks; every entry after the first of a block is preceded by its length character
        while(cn > 0) {
            ct++;
            String cr = cs.substring(ct, ct+ck);
            String cm = decodeXor(toChars(cr));
            decoded[ci++] = cm;

            // When the first block runs out, the reader restarts at the start of the second block
            // with a first length of 41. ci is not reset, so the second block's entries follow the
            // first's; for example, two entries from the first block mean the second fills slots 2
            // and 3.
            if((ct+=ck) < cn) {
                ck = cs.charAt(ct);
            } else if(!secondBlock) {
                secondBlock = true;
                cs = "";
                cn = cs.length();
                ck = 41;
                ct = -1;
            } else {
                break;
            }
        }
        messages = decoded;
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        // A string shorter than two characters has its one character XORed with 92, the key
        // decodeXor applies at position 6.
        if (cs.length < 2) {
            cs[0] ^= 92;
        }

        return cs;
    }

    // XOR with a key that depends on the position modulo 7
    private static String decodeXor(char[] cs) {
        for(int i = 0, cl = cs.length; cl > i; i++) {
            switch(i % 7) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 71);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 124);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 85);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 61);
                    break;
                case 4:
                    cs[i] = (char) (cs[i] ^ 11);
                    break;
                case 5:
                    cs[i] = (char) (cs[i] ^ 62);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 92);
                    break;
            }
        }

        return (new String(cs)).intern();
    }

    public static void clears() {
        messages = null;
    }
}
