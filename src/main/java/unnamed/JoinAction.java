/*
 * Runs when the player asks to join the entry currently selected in BaseScreen2. With nothing
 * selected it only shows the first message. Otherwise, unless the screen reports it is busy, it
 * sends a request carrying the selected entry id through the shared Connection and then shows the
 * second message. cinitclone unpacks the message table once from a packed string, and clears
 * releases it.
 */
package unnamed;

public final class JoinAction implements Action {
    private BaseScreen2 activity;
    private static String[] messages;

    JoinAction(BaseScreen2 activity) {
        this.activity = activity;
    }

    public final void execute() {
        if (BaseScreen2.selectedItem == null) {
            GameCanvas.showMessage(messages[0]);
        } else if (!activity.busy) {
            Connection.getInstance().send(BaseScreen2.selectedItem.entryId, 4, 0, 0);
            // The confirmation is shown right after the send call returns, without waiting for any
            // reply.
            GameCanvas.showMessage(messages[1]);
        }
    }

    static {
        Static.regClass(80);
        cinitclone();
    }

    public static void cinitclone() {
        // Every slot is set to an empty string first, so a slot the unpacking loop never reaches
        // holds a String rather than null.
        String[] decoded = new String[0x02];
        int ci = 0;
        String cs = "";
        int cn = cs.length();

        for(int i = 0; i < decoded.length; i++) decoded[i] = "";
        // every entry after the first is preceded by its length character
        for(int ct = -1, ck = 24; cn > 0; ) {
            ct++;
            String cr = cs.substring(ct, ct+ck);
            String cm = decodeXor(toChars(cr));
            decoded[ci++] = cm;

            if((ct+=ck) >= cn) break;
            else ck = cs.charAt(ct);
        }
        messages = decoded;
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        // Strings shorter than two characters have their one character XORed with 22, the key
        // decodeXor applies at position 6.
        if (cs.length < 2) {
            cs[0] ^= 22;
        }
        return cs;
    }

    // XOR with a key that depends on the position modulo 7
    private static String decodeXor(char[] cs) {
        for(int i = 0, cl = cs.length; cl > i; i++) {
            switch(i % 7) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 48);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 75);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 46);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 55);
                    break;
                case 4:
                    cs[i] = (char) (cs[i] ^ 127);
                    break;
                case 5:
                    cs[i] = (char) (cs[i] ^ 11);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 22);
                    break;
            }
        }
        return (new String(cs)).intern();
    }

    public static void clears() {
        messages = null;
    }
}
