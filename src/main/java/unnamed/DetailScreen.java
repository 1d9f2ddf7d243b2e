/*
 * Singleton overlay screen that draws a framed panel with a caption and an optional subview on top
 * of whichever screen was showing before it, and keeps that earlier screen ticking and painted
 * underneath. init sets the panel geometry, caption and commands; onShow records the screen
 * underneath. tick and paint forward first to that screen, then to the subview. The instance and
 * its label text are static, and clears drops both.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DetailScreen extends BaseScreen2 {
    static {
        Static.regClass(206);
        cinitclone();
    }
    public static DetailScreen instance;

    public Scene subView;
    /**
     * Screen ticked and drawn beneath this overlay; paint uses it without a null check, so onShow
     * or setPrevious must set it before the first paint.
     */
    private BaseScreen2 previous;
    private int originX;
    private int originY;
    private int width;
    private int height;
    public int style;
    private String caption;
    private static String labelText;

    public static void cinitclone() {
        labelText = decode(toChars(""));
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x19;
        }
        return cs;
    }

    private static String decode(char[] cs) {
        int length = cs.length;
        // Each character is XORed with a key chosen by its index modulo 7, so the key sequence
        // repeats every seven characters.
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 68;
                    break;
                case 4:
                    key = 32;
                    break;
                case 5:
                    key = 99;
                    break;
                default:
                    key = 25;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    public static DetailScreen getInstance() {
        DetailScreen detailscreen;
        detailscreen = instance;
        if (detailscreen == null) {
            detailscreen = instance = new DetailScreen();
        }
        return instance;
    }

    @Override
    public final void onShow() {
        // Skipping the update when this screen is already current stops a re-show from making the
        // overlay its own background, which would recurse through paint and tick.
        if (GameCanvas.currentScreen !=
            this) {
            previous = GameCanvas.currentScreen;
        }
        super.onShow();
    }

    public final void init(int x, int y, int w, int h, String title,
                           MenuItem rbtn) {
        // Style 0 draws the caption in the title font at y 3; any other value set later uses the
        // plain font at y 6.
        style = 0;
        originX = x;
        originY = y;
        width = w;
        height = h;
        caption = title;
        rightCommand = rbtn;
        // The centre command is rebuilt on every init, with a close action bound to this screen.
        centerCommand = new MenuItem(labelText, new CloseAction2(this));
    }

    @Override
    public final void tick() {
        // The blank screen is still painted underneath but is not ticked.
        if (previous !=
            GameCanvas.blankScreen) {
            previous.tick();
        }
        if (subView != null) {
            subView.update();
        }
    }

    @Override
    public final boolean handleKey(int i) {
        // Keys go only to the subview, which has no null check here, and the method always reports
        // false.
        subView.handleKey(i);
        return false;
    }

    @Override
    public final void paint(Graphics g) {
        previous.paint(g);
        GameCanvas.resetClip(g);
        // Everything drawn after this, subview included, is placed relative to the panel's
        // top-left corner.
        g.translate(originX, originY);
        GameResources.drawHeaderFrame(g, 0, 0, width, height);
        if (style == 0) {
            Fonts.titleFonts[0].drawString(g, caption, width / 2, 3, 2);
        } else {
            Fonts.fonts[0].drawString(g, caption, width / 2, 6, 2);
        }
        if (subView != null) {
            subView.paint(g);
        }
        super.paint(g);
    }

    public final void setPrevious(BaseScreen2 screen) {
        previous = screen;
        super.setPrevious(screen);
    }

    public static void clears() {
        instance = null;
        labelText = null;
    }
}
