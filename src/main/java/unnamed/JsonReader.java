package unnamed;

public final class JsonReader {
	private String source;

	private int index = 0;

	private static String[] strings;

	static {
		Static.regClass(306);
		cinitclone();
	}

	public JsonReader(String source) {
		this.source = source;
	}

	private boolean hasNext() {
		return (this.index < this.source.length());
	}

	public final void unread() {
		if (this.index > 0) {
			this.index -= 1;
		}
	}

	public final char readChar() {
		if (hasNext()) {
			char c = this.source.charAt(this.index);
			this.index += 1;
			return c;
		}
		return '\u0000';
	}

	private String readChars(int i) throws JsonException {
		int start = this.index;
		int end = this.index + i;
		if (end >= this.source.length()) {
			throw syntaxError(strings[5]);
		}
		this.index += i;
		return this.source.substring(start, end);
	}

	public final char nextSignificant() throws JsonException {
		for (;;) {
			char c = readChar();

			if (c == '/') {
				switch (readChar()) {
				case '/':
					for (;;) {
						c = readChar();
						if (c == '\r' || c == '\n' || c == '\u0000') {
							break;
						}
					}
					break;
				case '*':
					for (;;) {
						c = readChar();
						if (c == '\u0000') {
							throw syntaxError(strings[0]);
						}
						if (c == '*') {
							if ((c = readChar()) == '/') {
								break;
							}
							if (c != '\u0000') {
								unread();
							}
						}
					}
					break;
				default:
					unread();
					return '/';
				}
			} else if (c == '#') {
				for (;;) {
					c = readChar();
					if (c == '\r' || c == '\n' || c == '\u0000') {
						break;
					}
				}
			} else if (c == 0 || c > ' ') {
				return c;
			}
		}
	}

	public final Object readValue() throws JsonException {
		char c = nextSignificant();

		switch (c) {
		case '[':
			unread();
			return new JsonArray(this);
		case '{':
			unread();
			return new JsonObject(this);
		case '"':
		case '\'': {
			char q = c;
			StringBuffer sb1 = new StringBuffer();
			for (;;) {
				c = readChar();
				switch (c) {
				case 0:
				case 10:
				case 13:
					throw syntaxError(strings[4]);
				case '\\':
					c = readChar();

					switch (c) {
					case 'f':
						sb1.append('\f');
						break;
					case 'n':
						sb1.append('\n');
						break;
					case 'r':
						sb1.append('\r');
						break;
					case 't':
						sb1.append('\t');
						break;
					case 'x':
						sb1.append((char) Integer.parseInt(readChars(2), 16));
						break;
					case 'u':
						sb1.append((char) Integer.parseInt(readChars(4), 16));
						break;
					case 'b':
						sb1.append('\b');
						break;
					default:
						sb1.append(c);
					}
					break;
				default:
					if (c == q) {
						return sb1.toString();
					}
					sb1.append(c);
				}
			}
		}
		default:
			StringBuffer sb = new StringBuffer();
			char first = c;
			while (c >= ' ' && strings[1].indexOf(c) < 0) {
				sb.append(c);
				c = readChar();

			}
			unread();

			String string = sb.toString().trim();
			if (string.equals("")) {
				throw syntaxError(strings[3]);
			}
			if (string.toLowerCase().equals(strings[2])) {
				return JsonObject.trueValue;
			}
			if (string.toLowerCase().equals(strings[8])) {
				return JsonObject.falseValue;
			}
			if (string.toLowerCase().equals(strings[9])) {
				return JsonObject.nullValue;
			}
			if (((first >= '0') && (first <= '9')) || first == '.' || first == '-' || first == '+') {
				if (first == '0') {
					if ((string.length() > 2)
							&& ((string.charAt(1) == 'x') || (string.charAt(1) == 'X'))) {

						try {
							return new Integer(Integer.parseInt(string
									.substring(2), 16));
						} catch (Exception ignore) {
						}
					} else {
						try {
							return new Integer(Integer.parseInt(string, 8));
						} catch (Exception ignore) {
						}
					}
				}
				try {
					return Integer.valueOf(string);
				} catch (Exception ignore) {
				}
				try {
					return new Long(Long.parseLong(string));
				} catch (Exception ignore) {
				}
				return string;
			}
			return string;
		}
	}

	public final JsonException syntaxError(String string) {
		return new JsonException(new StringBuffer(String.valueOf(string))
				.append(toString()).toString());

	}

	public final String toString() {
		return new StringBuffer(strings[6]).append(this.index).append(strings[7]).append(
				this.source).toString();
	}

	// Decodes the string table.
	public static void cinitclone() {
		String[] table = new String[10];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0011';
		int pos = -1;
		for (int i = 0; i < table.length; i++) table[i] = "";
		outer: for (; dataLength > 0;) {
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int state = -1;
			for (;;) {
				String decoded = decode(unpack(chunk));
				switch (state) {
				case 0:
					table[count++] = decoded;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						break;
					}
					break outer;
				default:
					table[count++] = decoded;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					dataLength = "".length();
					chunkLength = '\u0005';
					pos = -1;
					break;
				}
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				state = 0;
			}
		}
		strings = table;
	}

	private static char[] unpack(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x76;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 123;
				break;
			case 4:
				key = 105;
				break;
			case 5:
				key = 33;
				break;
			default:
				key = 118;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static void clears() {
		strings = null;
	}
}
