/*
 * Supplies the backdrop of a panel screen: paint applies the camera transform through ScrollList,
 * and update keeps the world's camera moving each tick.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What lies behind a panel screen: the map under the camera.
 */
public final class Backdrop {

    public final void paint(Graphics g) {
        ScrollList.applyCamera(g);
    }

    /** Lets the camera go on easing towards its target while the panel is up. */
    public final void update() {
        GameCanvas.world.updateCamera();
    }
}
