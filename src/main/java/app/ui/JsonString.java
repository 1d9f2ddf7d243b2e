/*
 * Lets a value supply its own JSON text for valueToString.
 */
package app.ui;

public interface JsonString {
    public String toJsonString();
}
