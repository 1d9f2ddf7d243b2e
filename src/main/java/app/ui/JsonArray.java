/*
 * Holds a list of values in a Vector, fills it by parsing bracketed text from a JsonTokener, and
 * turns it back into text through JsonObject.valueToString. Parsing reads one value at a time. A
 * bare comma stands for a null entry, and a comma or semicolon may come just before the closing
 * bracket. The syntax error texts come from a static table that the static initializer builds once
 * through cinitclone and that clears drops.
 */
package app.ui;

import java.util.Vector;

public final class JsonArray {
    /**
     * Parsed entries in the order they appear in the source. A null entry marks a slot left empty
     * between two separators.
     */
    public Vector elements;

    static {
        // The class is registered and the message table is built before any constructor can reach
        // a syntax error that reads it.
        Static.regClass(282);
        cinitclone();
    }

    public JsonArray() {
        this.elements = new Vector();
    }

    /**
     * Example: "[1,,2]" yields 1, null, 2. The tokener reads '[', then '1', then ','. The next ','
     * is pushed back and stored as null, then the tokener reads ',' and '2'. The closing ']'
     * returns. "[]" yields an empty list.
     */
    public JsonArray(final JsonTokener jsonTokener) throws JsonException {
        this();
        if (jsonTokener.nextClean() != '[') {
            throw jsonTokener.syntaxError(JsonArray.messages[0]);
        }
        // After the empty-array check, back() unreads the character so the value loop below sees
        // it again.
        if (jsonTokener.nextClean() == ']') {
            return;
        }
        jsonTokener.back();
        while (true) {
            Object value;
            // A comma where a value is expected is pushed back so the separator switch below
            // consumes it, and the slot becomes null.
            if (jsonTokener.nextClean() == ',') {
                jsonTokener.back();
                value = null;
            }
            else {
                jsonTokener.back();
                value = jsonTokener.nextValue();
            }
            this.elements.addElement(value);
            // Each value must be followed by ']', ',' or ';'. Anything else fails with the second
            // message.
            switch (jsonTokener.nextClean()) {
                default: {
                    throw jsonTokener.syntaxError(JsonArray.messages[1]);
                }
                case ']': {
                    return;
                }
                case ',':
                case ';': {
                    // A separator followed directly by ']' ends the array without adding an extra
                    // null.
                    if (jsonTokener.nextClean() == ']') {
                        return;
                    }
                    jsonTokener.back();
                    continue;
                }
            }
        }
    }

    /**
     * Puts the separator only between elements, so zero elements give an empty string. Any
     * JsonException from valueToString propagates to the caller.
     */
    private String join(final String separator) throws JsonException {
        final int n = this.elements.size();
        final StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < n; ++i) {
            if (i > 0) {
                stringBuffer.append(separator);
            }
            stringBuffer.append(JsonObject.valueToString(this.elements.elementAt(i)));
        }
        return stringBuffer.toString();
    }

    /**
     * Any exception raised while joining yields null instead of propagating.
     */
    public final String toString() {
        try {
            return new StringBuffer("").append(this.join("")).append(']').toString();
        }
        catch (final Exception ex) {
            return null;
        }
    }

    /**
     * Built by cinitclone. The parser reads slots 0 and 1. The field is null after clears.
     */
    private static String[] messages;

    /**
     * Every slot starts as a non-null string, so any slot the loop does not fill stays usable. At
     * most two entries are stored.
     */
    public static void cinitclone() {
        final String[] messages = new String[2];
        int count = 0;
        final String s = "";
        final int length = s.length();
        char c = '$';
        int pos = -1;
        for (int i = 0; i < messages.length; i++) messages[i] = "";
        // each entry is preceded by its length character
        while (length > 0) {
            ++pos;
            // pos first moves past the length character, then the next c characters are decoded.
            // After that, pos lands on the next length character, which sets c for the next entry.
            messages[count++] = decode(decodeChars(s.substring(pos, pos + c)));
            pos += c;
            if (pos >= length) {
                break;
            }
            c = s.charAt(pos);
        }
        JsonArray.messages = messages;
    }

    /**
     * Only a single-character entry gets this extra XOR before decode runs.
     */
    private static char[] decodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= '\u001b';
        }
        return charArray;
    }

    // XOR with a repeating seven-value key
    private static String decode(final char[] chars) {
        // Rewrites the caller's array in place. The interned result lets equal texts share one
        // instance.
        final int length = chars.length;
        for (int i = 0; i < length; ++i) {
            final char c = chars[i];
            int key = 0;
            switch (i % 7) {
                case 0: {
                    key = 38;
                    break;
                }
                case 1: {
                    key = 68;
                    break;
                }
                case 2: {
                    key = 73;
                    break;
                }
                case 3: {
                    key = 55;
                    break;
                }
                case 4: {
                    key = 59;
                    break;
                }
                case 5: {
                    key = 51;
                    break;
                }
                default: {
                    key = 27;
                    break;
                }
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * After this, an error path that reads messages meets a null table until cinitclone runs
     * again.
     */
    public static void clears() {
        JsonArray.messages = null;
    }
}
