/*
 * A null marker object for the JSON values: JsonObject creates its single instance through the
 * package constructor and stores it as nullValue. Its equals reports a match against null, which
 * lets JsonObject.valueToString treat this marker and a real null the same way.
 */
package app.menu;

public final class JsonNull {
    static {
        Static.regClass(284);
        cinitclone();
    }

    private static String text;

    private JsonNull() {
    }

    /**
     * Returns true both for the same instance and for null, so value.equals(null) identifies the
     * marker.
     */
    public final boolean equals(Object obj) {
        if (obj == null || obj == this) {
            return true;
        }
        return false;
    }

    /**
     * Returns the text prepared in the static initializer; after clears it returns null.
     */
    public final String toString() {
        return text;
    }

    /**
     * The byte argument is unused; it only gives package code a way past the private constructor.
     */
    JsonNull(byte b) {
        this();
    }

    public static void cinitclone() {
        text = decode(decodeChars(""));
    }

    private static char[] decodeChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0xb);
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 11;
                    break;
                case 4:
                    key = 59;
                    break;
                case 5:
                    key = 96;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        text = null;
    }
}
