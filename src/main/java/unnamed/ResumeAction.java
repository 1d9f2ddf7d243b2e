/*
 * Marks the game as resumed and clears a stored record. execute sets GameCanvas.resumed, then asks
 * SaveStorage to clear the record named by recordName, passing 1 as the second argument. The name
 * is prepared by cinitclone from the static initializer and released by clears, so execute needs
 * cinitclone to have run since the last clears.
 */
package unnamed;

public final class ResumeAction implements Action {
    private static String recordName;

    ResumeAction() {
    }

    public final void execute() {
        // The flag is set first, so it stays set even if clearRecord throws.
        GameCanvas.resumed = true;
        SaveStorage.clearRecord(recordName, 1);
    }

    static {
        Static.regClass(113);
        cinitclone();
    }

    public static void cinitclone() {
        recordName = decodeXor(toChars(""));
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            // A single character is XORed with the same key that decodeXor uses for position 6.
            cs[0] ^= 103;
        }

        return cs;
    }

    // XOR with a key that depends on the position modulo 7
    private static String decodeXor(char[] cs) {
        for(int i = 0, cl = cs.length; cl > i; i++) {
            switch(i % 7) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 44);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 98);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 123);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 113);
                    break;
                case 4:
                    cs[i] = (char) (cs[i] ^ 86);
                    break;
                case 5:
                    cs[i] = (char) (cs[i] ^ 45);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 103);
                    break;
            }
        }

        return (new String(cs)).intern();
    }

    public static void clears() {
        recordName = null;
    }
}
