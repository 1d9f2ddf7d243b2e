/*
 * Checked exception for config parsing, built either from a message or by wrapping an underlying
 * cause.
 */
package unnamed;

/**
 * A malformed config text, or a config value that is missing or of the wrong kind.
 */
public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }
}
