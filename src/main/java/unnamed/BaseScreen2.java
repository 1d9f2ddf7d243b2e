package unnamed;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public abstract class BaseScreen2 extends BaseScreen {

    public static short lineHeight; public static int contentTop;

    static {
        Static.regClass(26);
        cinitclone();
    }

    public static void cinitclone() { lineHeight = 17;
        contentTop = Fonts.fonts[0].height + 6; }

    public void update() {}

    public void show() { GameCanvas.currentScreen = this;
        ((Canvas) GameCanvas.instance).setFullScreenMode(true); }

    public void show(BaseScreen2 previous) { GameCanvas.currentScreen = this;
        ((Canvas) GameCanvas.instance).setFullScreenMode(true); }

    public boolean handleKey(int key) { return false;
    }

    public void paint(Graphics graphics) {
        GameCanvas.resetClip(graphics);
        graphics.drawImage(GameResources.patternImage, 0, GameCanvas.screenHeight + 3, Graphics.BOTTOM | Graphics.LEFT);

        if (GameCanvas.currentScreen == this)
            if (GameCanvas.activeDialog == null)
                if (!GameCanvas.loading)
                    super.paint(graphics);
    }

    public void onHide() {}

    public void handleInput() {
        if (GameCanvas.currentScreen == this) super.handleInput(); }

    public void pointerEvent(int type, int x, int y) {}

    public static void clears() { lineHeight = 0;
        contentTop = 0;
    }

    // The server's count for one slot of the current screen (GameSession.handleSessionReply, sub 4):
    // the entity id, its slot and the count. A screen that shows such slots takes it over; the base
    // screen has none.
    public void updateSlot(short id, byte slot, byte count) {}
}
