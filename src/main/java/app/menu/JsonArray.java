/*
 * Holds a list of values and reads it from a JsonReader or writes it back as text. The reading
 * constructor walks the reader one character at a time. It accepts ',' or ';' between items and a
 * trailing separator before ']', and it records an empty slot as a null entry. Writing goes
 * through join, which hands each element to JsonObject.valueToString. The static initializer fills
 * the error texts in errorMessages, so they exist before any parse can fail, and clears empties
 * them.
 */
package app.menu;

import java.util.Vector;

public final class JsonArray {
    /**
     * Public and shared with callers; each entry is a parsed value, or null for a skipped slot.
     */
    public Vector elements = new Vector();
    static {
        Static.regClass(282);
        cinitclone();
    }

    private static String[] errorMessages;

    public JsonArray() {
    }

    public JsonArray(JsonReader reader) throws DataParseException {
        this();
        if (reader.nextClean() != '[') {
            throw reader.syntaxError(errorMessages[0]);
        }
        if (reader.nextClean() == ']') {
            return;
        }
        reader.back();
        // For [1,,2], 1 is read as a value and the first comma is consumed as the separator. The
        // second comma is seen at the top of the loop and recorded as null, then 2 is read and ']'
        // ends the loop, giving 1, null, 2.
        while (true) {
            if (reader.nextClean() == ',') {
                // The comma is pushed back so the separator switch below consumes it.
                reader.back();
                elements.addElement(null);
            } else {
                reader.back();
                elements.addElement(reader.nextValue());
            }
            switch (reader.nextClean()) {
                case ',':
                case ';':
                    // A separator followed directly by ']' ends the array, so [1,] yields one
                    // element.
                    if (reader.nextClean() != ']') {
                        reader.back();
                    } else {
                        return;
                    }
                    break;
                case ']':
                    return;
                default:
                    // Any other character after a value fails with the second error text.
                    throw reader.syntaxError(errorMessages[1]);
            }
        }
    }


    /**
     * Exceptions from valueToString propagate to the caller.
     */
    private String join(String separator) throws DataParseException {
        int size = elements.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            Object value = elements.elementAt(i);
            sb.append(JsonObject.valueToString(value));
        }
        return sb.toString();
    }

    /**
     * Any exception while converting the elements makes the result null rather than propagating.
     */
    public final String toString() {
        try {
            return new StringBuffer("").append(join("")).append(']').toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static char[] decodeChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x1b);
        }
        return chars;
    }

    public static void cinitclone() {
        String[] messages = new String[2];
        int i = 0;
        String data = "";
        int len = "".length();
        char copyLen = '$';
        int pos = -1;
        for (int j = 0; j < messages.length; j++) messages[j] = "";
        while (len > 0) {
            pos++;
            String segment = decode(decodeChars(data.substring(pos, pos + copyLen)));
            messages[i++] = segment;
            if ((pos += copyLen) >= len) {
                break;
            }
            copyLen = data.charAt(pos);
        }
        errorMessages = messages;
    }

    /**
     * XORs each character with one of seven keys, chosen by its index modulo 7, then interns the
     * result so equal texts share one instance.
     */
    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 55;
                    break;
                case 4:
                    key = 59;
                    break;
                case 5:
                    key = 51;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * After this runs, any parse error path would dereference a null array, so call it only when
     * no further parsing happens.
     */
    public static void clears() {
        errorMessages = null;
    }
}
