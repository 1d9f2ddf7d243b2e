/*
 * Makes a screen current on activation and switches the canvas to full-screen. Inherited component
 * rendering and ticking run only while this screen stays current. Rendering first draws the shared
 * gradient buffer, and component content is skipped while a popup or the overlay is open.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public abstract class BaseScreen extends Component {
    public static short indicatorSize;
    public static int indicatorOffset;

    public void update() {
    }

    public void activate() {
        GameCanvas.currentScreen = this;
        ((Canvas) GameCanvas.canvas).setFullScreenMode(true);
    }

    public void activateFrom(BaseScreen prev) {
        GameCanvas.currentScreen = this;
        ((Canvas) GameCanvas.canvas).setFullScreenMode(true);
    }

    public boolean onKeyPressed(int keyCode) {
        return false;
    }

    public void render(Graphics g) {
        GameCanvas.prepareGraphics(g);
        // Anchor 36 is BOTTOM|LEFT, so the gradient's bottom edge sits 3 pixels below
        // screenHeight.
        g.drawImage(GameResources.gradientBuffer, 0, GameCanvas.screenHeight + 3, 36);
        if ((GameCanvas.currentScreen == this) && (GameCanvas.activePopup == null) && (!GameCanvas.overlay.open))
            super.render(g);
    }

    public void onLeave() {
    }

    public void tick() {
        if (GameCanvas.currentScreen == this) {
            super.tick();
        }
    }

    public void onPointerEvent(int type, int x, int y) {
    }

    public static void cinitclone() {
        indicatorSize = 17;
        // Needs FontSet.sizes to be filled when this class loads.
        indicatorOffset = (FontSet.sizes[0].height + 6);
    }

    public static void clears() {
        indicatorSize = 0;
        indicatorOffset = 0;
    }

    static {
        Static.regClass(26);
        cinitclone();
    }
}
