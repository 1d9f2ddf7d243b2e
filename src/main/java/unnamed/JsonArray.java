/*
 * Parses a bracketed list of values from a JsonReader into a Vector and writes the list back as
 * text. The parsing constructor peeks with nextSignificant and puts characters back with unread so
 * that readValue sees each value whole. toString sends every element through
 * JsonObject.encodeValue by way of join. Class setup fills the messages table of syntax-error
 * texts, and clears drops that table.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray {

    /**
     * Holds the elements in input order, and an empty slot before a comma is stored as null.
     */
    public Vector elements = new Vector();

    static {
        Static.regClass(282);
        cinitclone();
    }

    public JsonArray() {
        super();
    }

    public JsonArray(JsonReader reader) throws JsonException {
        this();

        // Anything other than '[' throws, and "[]" returns here with no elements.
        char c = reader.nextSignificant();
        if (c != '[') {
            throw reader.syntaxError(messages[0]);
        } else if (reader.nextSignificant() == ']') {
            return;
        }
        // Puts back the character peeked above so the loop reads it as the start of the first
        // value.
        reader.unread();

        // For example, "[,1]": a ',' comes first, so null is added, and the separator case sees
        // '1', puts it back and continues; the next pass reads 1, and ']' returns, giving [null,
        // 1].
        do {
            if (reader.nextSignificant() == ',') {
                reader.unread();
                elements.addElement(null);
            } else {
                reader.unread();
                elements.addElement(reader.readValue());
            }

            // Either ',' or ';' separates values, and a separator followed by ']' ends the list,
            // so "[1,]" yields one element; any other character throws with messages[1].
            switch (reader.nextSignificant()) {
                case ',':
                case ';': {
                    if (reader.nextSignificant() == ']') {
                        return;
                    }
                    reader.unread();
                    continue;
                }
                case ']': {
                    return;
                }
            }
            throw reader.syntaxError(messages[1]);
        } while (true);
    }

    /**
     * 拼接数组成员
     */
    private String join(String separator) throws JsonException {
        // Each element is encoded separately, and the separator goes only between elements, never
        // before the first.
        int len = elements.size();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(JsonObject.encodeValue(elements.elementAt(i)));
        }
        return sb.toString();
    }

    public final String toString() {
        try {
            return new StringBuffer("").append(join("")).append(']').toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String[] messages;

    public static void cinitclone() {
        String[] customBytes = new String[2];
        int i = 0;
        String s = "";
        int sLength = "".length();
        char c = '$';
        int offset = -1;

        // Every slot starts as "", so a slot the loop does not fill is never null.
        for (int j = 0; j < customBytes.length; j++) customBytes[j] = "";
        // each entry is prefixed by its length char
        while (sLength > 0) {
            offset++;
            // The first entry's length is the starting value of c, and each later length is the
            // character that follows the previous entry.
            customBytes[i++] = unmask(toMaskedChars(s.substring(offset, offset + c)));
            offset += c;
            if (offset >= sLength) {
                break;
            }
            c = s.charAt(offset);
        }
        messages = customBytes;
    }

    /**
     * A one-character input is XORed once more with 0x1b before unmask, and longer input passes
     * through unchanged.
     */
    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x1b;
        return chars;
    }

    // XOR each char with a 7-byte repeating key
    private static String unmask(char[] chars) {
        // Each character is XORed with the key byte for position i % 7, and the result is
        // interned.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            switch (i % 7) {
                case 0:
                    chars[i] ^= 38;
                    break;
                case 1:
                    chars[i] ^= 68;
                    break;
                case 2:
                    chars[i] ^= 73;
                    break;
                case 3:
                    chars[i] ^= 55;
                    break;
                case 4:
                    chars[i] ^= 59;
                    break;
                case 5:
                    chars[i] ^= 51;
                    break;
                default:
                    chars[i] ^= 27;
                    break;
            }
        }
        return new String(chars).intern();
    }

    /**
     * After this call, any read of messages throws NullPointerException until cinitclone runs
     * again.
     */
    public static void clears() {
        messages = null;
    }
}
