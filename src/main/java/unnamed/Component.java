/*
 * An abstract base with three hooks that a subclass must supply; it holds no state of its own.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The content of a titled panel (TitledPanel.child): ticked every frame, given the typed keys and
 * painted inside the panel (the graphics is translated to the panel's corner).
 */
public abstract class Component {
    public abstract void update();

    public abstract void keyPressed(int key);

    public abstract void paint(Graphics g);
}
