package app.ui;

import java.util.Enumeration;
import java.util.Hashtable;

public final class JsonObject {
    public Hashtable map;

    public static Object nullValue;

    public static Boolean trueValue;

    public static Boolean falseValue;

    static {
        Static.regClass(283);
        cinitclone();
    }

    private static String[] messages;

    // Decodes two encoded blocks of length-prefixed entries
    public static void cinitclone() {
        final String[] messages = new String[16];
        int count = 0;
        String s = "";
        int length = s.length();
        char c = '\u0002';
        int pos = -1;
        for (int i = 0; i < messages.length; i++) messages[i] = "";
        outer:
        while (length > 0) {
            ++pos;
            String part = s.substring(pos, pos + c);
            int stage = -1;
            while (true) {
                final String decoded = decode(decodeChars(part));
                switch (stage) {
                    case 0: {
                        messages[count++] = decoded;
                        if ((pos += c) < length) {
                            c = s.charAt(pos);
                            break;
                        }
                        break outer;
                    }
                    default: {
                        messages[count++] = decoded;
                        if ((pos += c) < length) {
                            c = s.charAt(pos);
                            continue outer;
                        }
                        // switch to the second block
                        s = "";
                        length = s.length();
                        c = '\f';
                        pos = -1;
                        break;
                    }
                }
                ++pos;
                part = s.substring(pos, pos + c);
                stage = 0;
            }
        }
        JsonObject.messages = messages;
        JsonObject.trueValue = Boolean.TRUE;
        JsonObject.falseValue = Boolean.FALSE;
        JsonObject.nullValue = new JsonNull((byte) 0);
    }

    private static char[] decodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= '\u0019';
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
                    key = 38;
                    break;
                }
                case 1: {
                    key = 85;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 118;
                    break;
                }
                case 4: {
                    key = 39;
                    break;
                }
                case 5: {
                    key = 13;
                    break;
                }
                default: {
                    key = 25;
                    break;
                }
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }

    public JsonObject() {
        this.map = new Hashtable();
    }

    public JsonObject(final JsonTokener jsonTokener) throws JsonException {
        this();
        if (jsonTokener.nextClean() != '{') {
            throw jsonTokener.syntaxError(JsonObject.messages[10]);
        }
        while (true) {
            switch (jsonTokener.nextClean()) {
                case '}': {
                    return;
                }
                case '\u0000': {
                    throw jsonTokener.syntaxError(JsonObject.messages[6]);
                }
                default: {
                    jsonTokener.back();
                    final String key = jsonTokener.nextValue().toString();
                    final char separator;
                    if ((separator = jsonTokener.nextClean()) == '=') {
                        if (jsonTokener.next() != '>') {
                            jsonTokener.back();
                        }
                    }
                    else if (separator != ':') {
                        throw jsonTokener.syntaxError(JsonObject.messages[3]);
                    }
                    final Object value = jsonTokener.nextValue();
                    if (key == null) {
                        throw new JsonException(JsonObject.messages[1]);
                    }
                    if (value != null) {
                        this.map.put(key, value);
                    }
                    else {
                        this.map.remove(key);
                    }
                    switch (jsonTokener.nextClean()) {
                        default: {
                            throw jsonTokener.syntaxError(JsonObject.messages[12]);
                        }
                        case '}': {
                            return;
                        }
                        case ',':
                        case ';': {
                            if (jsonTokener.nextClean() != '}') {
                                jsonTokener.back();
                                continue;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    public JsonObject(final String s) throws JsonException {
        this(new JsonTokener(s));
    }

    public static String quote(final String s) {
        if (s == null || s.length() == 0) {
            return JsonObject.messages[9];
        }
        char c = '\0';
        final int length = s.length();
        final StringBuffer stringBuffer;
        (stringBuffer = new StringBuffer(length + 4)).append('\"');
        for (int i = 0; i < length; ++i) {
            final char previous = c;
            final char current = c = s.charAt(i);
            switch (current) {
                default: {
                    if (current < ' ') {
                        final String[] array = JsonObject.messages;
                        final String hex = new StringBuffer(array[2]).append(Integer.toHexString(current)).toString();
                        stringBuffer.append(new StringBuffer(array[15]).append(hex.substring(hex.length() - 4)).toString());
                        break;
                    }
                    stringBuffer.append(current);
                    break;
                }
                case '\"':
                case '\\': {
                    stringBuffer.append('\\');
                    stringBuffer.append(current);
                    break;
                }
                case '/': {
                    if (previous == '<') {
                        stringBuffer.append('\\');
                    }
                    stringBuffer.append(current);
                    break;
                }
                case '\b': {
                    stringBuffer.append(JsonObject.messages[7]);
                    break;
                }
                case '\f': {
                    stringBuffer.append(JsonObject.messages[0]);
                    break;
                }
                case '\n': {
                    stringBuffer.append(JsonObject.messages[8]);
                    break;
                }
                case '\r': {
                    stringBuffer.append(JsonObject.messages[4]);
                    break;
                }
                case '\t': {
                    stringBuffer.append(JsonObject.messages[5]);
                    break;
                }
            }
        }
        stringBuffer.append('\"');
        return stringBuffer.toString();
    }

    public final String toString() {
        try {
            final Enumeration keys = this.map.keys();
            final StringBuffer stringBuffer = new StringBuffer("");
            while (keys.hasMoreElements()) {
                if (stringBuffer.length() > 1) {
                    stringBuffer.append(',');
                }
                final Object key = keys.nextElement();
                stringBuffer.append(quote(key.toString()));
                stringBuffer.append(':');
                stringBuffer.append(valueToString(this.map.get(key)));
            }
            stringBuffer.append('}');
            return stringBuffer.toString();
        }
        catch (final Exception ex) {
            return null;
        }
    }

    static String valueToString(final Object o) throws JsonException {
        if (o == null || o.equals(null)) {
            return JsonObject.messages[11];
        }
        if (o instanceof JsonString) {
            String s;
            try {
                s = ((JsonString)o).toJsonString();
            }
            catch (final Exception ex) {
                throw new JsonException(ex);
            }
            if (s instanceof String) {
                return s;
            }
            throw new JsonException(JsonObject.messages[13].concat(String.valueOf(s)));
        }
        if (o instanceof Byte || o instanceof Short || o instanceof Integer || o instanceof Long) {
            if (o == null) {
                throw new JsonException(JsonObject.messages[14]);
            }
            String s;
            if ((s = o.toString()).indexOf(46) > 0 && s.indexOf(101) < 0 && s.indexOf(69) < 0) {
                while (s.endsWith("")) {
                    s = s.substring(0, s.length() - 1);
                }
                if (s.endsWith("")) {
                    s = s.substring(0, s.length() - 1);
                }
                return s;
            }
            return s;
        }
        if (o instanceof Boolean || o instanceof JsonObject || o instanceof JsonArray) {
            return o.toString();
        }
        return quote(o.toString());
    }

    public static void clears() {
        JsonObject.messages = null;
        JsonObject.trueValue = null;
        JsonObject.falseValue = null;
        JsonObject.nullValue = null;
    }
}
