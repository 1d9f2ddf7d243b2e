/*
 * Flips GameCanvas.fullScreen and calls sizeChanged(0, 0) on the canvas instance. If letter input
 * was on, it is switched off first, and the screen's pendingToggle flag records that it had been
 * on.
 */
package unnamed;

/**
 * First entry of the banner menu in the game: switches to full screen, turning letter input
 * off and remembering on the screen that it was on, as a banner tap does outside the game.
 */
final class BannerMenuAction implements Action {
    private final BaseScreen screen;

    BannerMenuAction(BaseScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        if (TextField2.letterTyped) {
            this.screen.pendingToggle = true;
            TextField2.letterTyped = false;
        }
        GameCanvas.fullScreen = !GameCanvas.fullScreen;
        GameCanvas.instance.sizeChanged(0, 0);
    }
}
