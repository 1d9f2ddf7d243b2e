/*
 * Acts as a marker for a JSON null: it compares equal to null and prints a text that is prepared
 * when the class loads.
 */
package unnamed;

public final class NullMarker {
    private static String text;

    static {
        Static.regClass(284);
        cinitclone();
    }

    private NullMarker() { }

    /**
     * Returns true for null as well as for itself, so callers that test value.equals(null) treat
     * the marker like a missing value.
     */
    public final boolean equals(Object other) {
        return other == null || other == this;
    }

    /**
     * Returns null after clears has run.
     */
    public final String toString() {
        return text;
    }

    /**
     * Package-visible so that same-package code can create the marker while the no-argument
     * constructor stays private; the byte is ignored.
     */
    NullMarker(byte unused) {
        this();
    }

    public static void cinitclone() {
        text = unmask(toMaskedChars(""));
    }

    private static char[] toMaskedChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 11;
        return chars;
    }

    // XOR each char with a 7-byte repeating key
    private static String unmask(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            switch (i % 7) {
                case 0:
                    chars[i] ^= 75;
                    break;
                case 1:
                    chars[i] ^= 28;
                    break;
                case 2:
                    chars[i] ^= 92;
                    break;
                case 3:
                    chars[i] ^= 11;
                    break;
                case 4:
                    chars[i] ^= 59;
                    break;
                case 5:
                    chars[i] ^= 96;
                    break;
                default:
                    chars[i] ^= 11;
                    break;
            }
        }
        return new String(chars).intern();
    }

    public static void clears() {
        text = null;
    }
}
