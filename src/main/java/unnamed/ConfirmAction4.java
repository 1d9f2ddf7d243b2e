/*
 * Action that shows a stored message and sends action code 2 for the entry currently selected in
 * the owner's host list, using the shared connection. The static initializer builds the message
 * once by passing it through encode and then decode. clears drops the message.
 */
package unnamed;

public final class ConfirmAction4 implements Action {

    private HintAction owner;
    private static String message;

    ConfirmAction4(HintAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        GameCanvas.showMessage(message, true);
        // The id is read from the host's entries array at index selected, so selected must be a
        // valid index when this runs.
        Connection.getInstance().sendAction(this.owner.host.entries[this.owner.host.selected].id, 2);
    }
    
    static {Static.regClass(3);cinitclone();};
    public static void cinitclone() {
        message = decode(encode(""));
    }
        
    private static char[] encode(String key) {
        char[] eb = key.toCharArray();
        // A one-character input is XORed with an extra constant before decode.
        if (eb.length == 1) eb[0] ^= 0x33;
        return eb;
    }

    private static String decode(char[] eb) {
        int length = eb.length;
        char[] out = eb;
        // Each char is XORed in place with a key that repeats every 7 positions. For example,
        // index 8 uses the case for 8 % 7 = 1. The array is overwritten rather than copied, and
        // the result is interned.
        for (int i = 0; length > i; i++) {
            int v;
            switch (i % 7) {
                case 0:
                    v = 43;
                    break;
                case 1:
                    v = 97;
                    break;
                case 2:
                    v = 117;
                    break;
                case 3:
                    v = 18;
                    break;
                case 4:
                    v = 80;
                    break;
                case 5:
                    v = 6;
                    break;
                default:
                    v = 51;
                    break;
            }
            out[i] = (char) (out[i] ^ v);
        }
        return new String(out).intern();
    }
     public static void clears() {
        message = null;
    }
}
