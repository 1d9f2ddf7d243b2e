/*
 * Single-method interface: getValue returns the implementer's value as a string.
 */
package unnamed;

public interface RawValue {
    String getValue();
}
