/*
 * Abstract base holding a screen control's public position and size.
 */
package unnamed;

/**
 * A control placed on a screen: its position and size.
 */
public abstract class Widget {
    public int x;
    public int y;
    public int width;
    public int height;
}
