/*
 * The name starts as an empty string rather than null, and the value starts at zero.
 */
package unnamed;

/**
 * One stat the server sends by name with its value.
 */
public final class Stat {
    public String name = "";
    public int value;
}
