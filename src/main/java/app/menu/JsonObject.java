package app.menu;

import java.util.Enumeration;
import java.util.Hashtable;

public final class JsonObject {
    public Hashtable members = new Hashtable();
    public static Boolean trueValue;
    public static Boolean falseValue;
    public static Object nullValue;
    static {
        Static.regClass(283);
        cinitclone();
    }

    private static String[] texts;

    public JsonObject() {
    }

    public JsonObject(JsonReader reader) throws DataParseException {
        this();
        if (reader.nextClean() != '{') {
            throw reader.syntaxError(texts[10]);
        }
        while (true) {
            switch (reader.nextClean()) {
                case 0:
                    throw reader.syntaxError(texts[6]);
                case '}':
                    return;
                default:
                    reader.back();
                    String name = reader.nextValue().toString();
                    char c = reader.nextClean();
                    if (c != '=') {
                        if (c != ':') {
                            throw reader.syntaxError(texts[3]);
                        }
                    } else if (reader.next() != '>') {
                        reader.back();
                    }
                    putValue(name, reader.nextValue());
                    switch (reader.nextClean()) {
                        case ',':
                        case ';':
                            if (reader.nextClean() == '}') {
                                return;
                            }
                            reader.back();
                            break;
                        case '}':
                            return;
                        default:
                            throw reader.syntaxError(texts[12]);
                    }
            }
        }
    }

    public JsonObject(String data) throws DataParseException {
        this(new JsonReader(data));
    }

    private void putValue(String name, Object value) throws DataParseException {
        if (name == null) {
            throw new DataParseException(texts[1]);
        }
        if (value != null) {
            members.put(name, value);
        } else {
            members.remove(name);
        }
    }

    public static String quote(String si) {
        char c = 0;
        char b;
        if (si != null) {
            if (si.length() == 0) {
                return texts[9];
            }
            int len = si.length();
            StringBuffer sb = new StringBuffer(len + 4);
            sb.append('\"');
            for (int i = 0; i < len; i++) {
                b = c;
                c = si.charAt(i);
                switch (c) {
                    case '\b':
                        sb.append(texts[7]);
                        break;
                    case '\t':
                        sb.append(texts[5]);
                        break;
                    case '\n':
                        sb.append(texts[8]);
                        break;
                    case '\f':
                        sb.append(texts[0]);
                        break;
                    case '\r':
                        sb.append(texts[4]);
                        break;
                    case '\"':
                    case '\\':
                        sb.append('\\');
                        sb.append(c);
                        break;
                    case '/':
                        if (b == '<') {
                            sb.append('\\');
                        }
                        sb.append(c);
                        break;
                    default:
                        if (c < ' ') {
                            String hhhh = new StringBuffer(texts[2]).append(Integer.toHexString(c)).toString();
                            sb.append(new StringBuffer(texts[15]).append(hhhh.substring(hhhh.length() - 4)).toString());
                            break;
                        } else {
                            sb.append(c);
                            break;
                        }
                }
            }
            sb.append('\"');
            return sb.toString();
        }
        return texts[9];
    }


    public final String toString() {
        try {
            Enumeration keys = members.keys();
            StringBuffer sb = new StringBuffer("");
            while (keys.hasMoreElements()) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                Object o = keys.nextElement();
                sb.append(quote(o.toString()));
                sb.append(':');
                sb.append(valueToString(members.get(o)));
            }
            sb.append('}');
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    static String valueToString(Object value) throws DataParseException {
        String object;
        if (value != null) {
            if (!value.equals(null)) {
                if (value instanceof RawJsonValue) {
                    try {
                        object = ((RawJsonValue) value).getRawText();
                    } catch (Exception e) {
                        throw new DataParseException(e);
                    }
                    if (object instanceof String) {
                        return object;
                    }
                    throw new DataParseException(texts[13].concat(String.valueOf(object)));
                } else if ((value instanceof Byte) || (value instanceof Short) || (value instanceof Integer) || (value instanceof Long)) {
                    if (value == null) {
                        throw new DataParseException(texts[14]);
                    }
                    String s = value.toString();
                    object = s;
                    if (s.indexOf(46) > 0 && s.indexOf(101) < 0 && s.indexOf(69) < 0) {
                        while (s.endsWith("")) {
                            s = s.substring(0, s.length() - 1);
                        }
                        if (s.endsWith("")) {
                            s = s.substring(0, s.length() - 1);
                        }
                        object = s;
                    }
                } else if ((value instanceof Boolean) || (value instanceof JsonObject) || (value instanceof JsonArray)) {
                    object = value.toString();
                } else {
                    object = quote(value.toString());
                }
            } else {
                return texts[11];
            }
        } else {
            return texts[11];
        }
        return object;
    }

    private static char[] decodeChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x19);
        }
        return chars;
    }

    public static void cinitclone() {
        String[] strings = new String[16];
        int i = 0;
        String data = "";
        int len = "".length();
        char copyLen = '\u0002';
        int pos = -1;
        for (int j = 0; j < strings.length; j++) strings[j] = "";
        outer:
        while (len > 0) {
            pos++;
            String segment = data.substring(pos, pos + copyLen);
            int processChoice = -1;
            while (true) {
                String decoded = decode(decodeChars(segment));
                switch (processChoice) {
                    case 0:
                        strings[i++] = decoded;
                        if ((pos += copyLen) < len) {
                            copyLen = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        strings[i++] = decoded;
                        if ((pos += copyLen) < len) {
                            copyLen = data.charAt(pos);
                            continue outer;
                        }
                        // first block done, continue with the second one
                        data = "";
                        len = "".length();
                        copyLen = '\f';
                        pos = -1;
                        break;
                }
                pos++;
                segment = data.substring(pos, pos + copyLen);
                processChoice = 0;
            }
        }
        texts = strings;
        trueValue = Boolean.TRUE;
        falseValue = Boolean.FALSE;
        nullValue = new JsonNull((byte) 0);
    }

    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 118;
                    break;
                case 4:
                    key = 39;
                    break;
                case 5:
                    key = 13;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        trueValue = null;
        falseValue = null;
        nullValue = null;
        texts = null;
    }
}
