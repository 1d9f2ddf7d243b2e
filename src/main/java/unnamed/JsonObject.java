package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class JsonObject {

    public static Boolean trueValue;
    /* ------------------------Json组成部分------------------------ */
    /**
     * 空值
     */
    public static Object nullValue;

    public static Boolean falseValue;

    public Hashtable entries = new Hashtable();

    private static String[] strings;

    static {
        Static.regClass(283);
        cinitclone();
    }

    public static void cinitclone() {
        String[] customBytes = new String[16];
        int i = 0;
        String s = "";
        int sLength = "".length();
        char c = '\u0002';
        int offset = -1;

        for (int j = 0; j < customBytes.length; j++) customBytes[j] = "";
        // entries come from two packed strings, each entry prefixed by its length char
        outer:
        while (sLength > 0) {
            offset++;
            String substring = s.substring(offset, offset + c);
            int numTemp = -1;
            while (true) {
                String temp = unmask(toMaskedChars(substring));
                switch (numTemp) {
                    case 0:
                        customBytes[i++] = temp;
                        offset += c;
                        if (offset < sLength) {
                            c = s.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        customBytes[i++] = temp;
                        offset += c;
                        if (offset < sLength) {
                            c = s.charAt(offset);
                            continue outer;
                        }
                        s = "";
                        sLength = "".length();
                        c = '\f';
                        offset = -1;
                        break;
                }
                offset++;
                substring = s.substring(offset, offset + c);
                numTemp = 0;
            }
        }
        strings = customBytes;
        trueValue = Boolean.TRUE;
        falseValue = Boolean.FALSE;
        nullValue = new NullMarker((byte) 0);
    }

    public JsonObject() {
        super();
    }

    public JsonObject(JsonReader reader) throws JsonException {
        this();
        if (reader.nextSignificant() != '{') {
            throw reader.syntaxError(strings[10]);
        }

        while (true) {
            switch (reader.nextSignificant()) {
                case '\0': {
                    throw reader.syntaxError(strings[6]);
                }
                case '}': {
                    return;
                }
            }

            reader.unread();
            String key = reader.readValue().toString();

            char ch = reader.nextSignificant();
            if (ch == '=') {
                if (reader.readChar() != '>') {
                    reader.unread();
                }
            } else if (ch != ':') {
                throw reader.syntaxError(strings[3]);
            }
            Object value = reader.readValue();
            if (key == null) {
                throw new JsonException(strings[1]);
            }
            if (value != null) {
                entries.put(key, value);
            } else {
                entries.remove(key);
            }

            switch (reader.nextSignificant()) {
                case ',':
                case ';': {
                    if (reader.nextSignificant() == '}') {
                        return;
                    }
                    reader.unread();
                    break;
                }
                case '}': {
                    return;
                }
                default: {
                    throw reader.syntaxError(strings[12]);
                }
            }
        }
    }

    public JsonObject(String source) throws JsonException {
        this(new JsonReader(source));
    }

    /**
     * 将字符串转换为 Json 格式的字符串
     * @param string 输入字符串
     * @return Json 格式的字符串
     */
    public static String quote(String string) {
        if (string == null || string.length() == 0) {
            return strings[9];
        }

        char prev = '\0';
        int len = string.length();

        StringBuffer sb = new StringBuffer(len + 4);
        sb.append('"');

        for (int i = 0; i < len; i += 1) {
            char curr = prev;

            prev = string.charAt(i);
            switch (prev) {
                case '\\':
                case '"': {
                    sb.append('\\');
                    sb.append(prev);
                    break;
                }
                case '/': {
                    if (curr == '<') {
                        sb.append('\\');
                    }
                    sb.append(prev);
                    break;
                }
                case '\b': {
                    sb.append(strings[7]);
                    break;
                }
                case '\t': {
                    sb.append(strings[5]);
                    break;
                }
                case '\n': {
                    sb.append(strings[8]);
                    break;
                }
                case '\f': {
                    sb.append(strings[0]);
                    break;
                }
                case '\r': {
                    sb.append(strings[4]);
                    break;
                }
                default: {
                    if (prev >= ' ') {
                        sb.append(prev);
                        break;
                    }
                    String t = new StringBuffer(strings[2]).append(Integer.toHexString(prev)).toString();
                    sb.append(new StringBuffer(strings[15])
                            .append(t.substring(t.length() - 4))
                            .toString());
                }
            }
        }
        sb.append('"');

        return sb.toString();
    }

    public final String toString() {
        try {
            Enumeration ekeys = entries.keys();
            StringBuffer sb = new StringBuffer("");

            while (ekeys.hasMoreElements()) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                Object o = ekeys.nextElement();
                sb.append(quote(o.toString()));
                sb.append(':');
                sb.append(encodeValue(entries.get(o)));
            }
            sb.append('}');

            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    static String encodeValue(Object value) throws JsonException {
        if (value != null && !value.equals(null)) {
            if (value instanceof RawValue) {
                Object o;
                try {
                    o = ((RawValue) value).getValue();
                } catch (Exception e) {
                    throw new JsonException(e);
                }
                if (o instanceof String) {
                    return (String) o;
                }
                throw new JsonException(strings[13].concat(String.valueOf(o)));
            }

            if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long) {
                if (value == null) {
                    throw new JsonException(strings[14]);
                }

                String str = value.toString();

                if (str.indexOf('.') > 0 && str.indexOf('e') < 0 && str.indexOf('E') < 0) {

                    while (str.endsWith("")) {
                        str = str.substring(0, str.length() - 1);
                    }

                    if (str.endsWith("")) {
                        str = str.substring(0, str.length() - 1);
                    }
                }
                return str;
            }

            if (!(value instanceof Boolean) && !(value instanceof JsonObject) && !(value instanceof JsonArray)) {
                return quote(value.toString());
            }
            return value.toString();
        }

        return strings[11];
    }

    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 25;
        return chars;
    }

    // XOR each char with a 7-byte repeating key
    private static String unmask(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            switch (i % 7) {
                case 0:
                    chars[i] ^= 38;
                    break;
                case 1:
                    chars[i] ^= 85;
                    break;
                case 2:
                    chars[i] ^= 34;
                    break;
                case 3:
                    chars[i] ^= 118;
                    break;
                case 4:
                    chars[i] ^= 39;
                    break;
                case 5:
                    chars[i] ^= 13;
                    break;
                default:
                    chars[i] ^= 25;
                    break;
            }
        }
        return new String(chars).intern();
    }

    public static void clears() {
        trueValue = null;
        falseValue = null;
        nullValue = null;
        strings = null;
    }
}
