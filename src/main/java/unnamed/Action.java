/*
 * A single callback that takes no arguments; implementations keep whatever state they need in
 * their own fields.
 */
package unnamed;

/**
 * What a soft key, a menu entry, a dialog button or a finished task runs.
 */
public interface Action {
    void execute();
}
