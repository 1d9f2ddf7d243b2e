/*
 * Models a JSON null: equals accepts null or this instance, and toString returns a text the static
 * initializer decodes once after registering the class; clears resets that text to null.
 */
package unnamed;

public final class JsonNull {
	private static String text;

	static {
		Static.regClass(305);
		cinitclone();
	}

	private JsonNull() {
	}

	public boolean equals(Object object) {
		return (object == null || object == this);
	}

	public String toString() {
		return text;
	}

	JsonNull(byte b) {
		this();
	}

	public static void cinitclone() {
		text = decode(unpack(""));
	}

	private static char[] unpack(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1c;
		}
		return chars;
	}

	/**
	 * XORs each char in place with a key that cycles every seven positions, then interns the
	 * result.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 89;
				break;
			case 4:
				key = 50;
				break;
			case 5:
				key = 125;
				break;
			default:
				key = 28;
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
