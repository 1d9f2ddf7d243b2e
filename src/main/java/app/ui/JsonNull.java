package app.ui;

public final class JsonNull {
    private static String text;

    private JsonNull() {
    }

    public final boolean equals(final Object o) {
        return o == null || o == this;
    }

    public final String toString() {
        return text;
    }

    JsonNull(final byte ignored) {
        this();
    }

    static {
        Static.regClass(284);
        cinitclone();
    }

    public static void cinitclone() {
        JsonNull.text = decode(decodeChars(""));
    }

    private static char[] decodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= '\u000b';
        }
        return charArray;
    }

    // XOR with a repeating seven-value key
    private static String decode(final char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; ++i) {
            final char c = chars[i];
            int key = 0;
            switch (i % 7) {
                case 0: {
                    key = 75;
                    break;
                }
                case 1: {
                    key = 28;
                    break;
                }
                case 2: {
                    key = 92;
                    break;
                }
                case 3: {
                    key = 11;
                    break;
                }
                case 4: {
                    key = 59;
                    break;
                }
                case 5: {
                    key = 96;
                    break;
                }
                default: {
                    key = 11;
                    break;
                }
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        JsonNull.text = null;
    }
}
