/*
 * A static helper that returns one byte per char, keeping each char's low eight bits. For example,
 * char 200 becomes byte -56.
 */
package unnamed;

/**
 * Turns data kept in a string, one byte a character, back into bytes.
 */
public final class ByteUtil {
    public static byte[] decode(String source) {
        byte[] bytes = new byte[source.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) source.charAt(i);
        }
        return bytes;
    }
}
