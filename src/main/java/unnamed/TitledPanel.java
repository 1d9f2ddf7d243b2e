/*
 * Shows a bordered panel with a title, drawn over whichever screen was current when it opened, and
 * passes key presses and per-frame updates to an optional child component. configure() sets the
 * geometry, the title and the right soft-key, and also installs a left soft-key that runs
 * DismissCommand. paint draws the previous screen first, then shifts the origin so the frame and
 * the child draw in panel-local coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Panel with title header, draws content inside a bordered container. */
public final class TitledPanel extends BaseScreen2 {

    public static TitledPanel getInstance() {
        if (instance == null)
            instance = new TitledPanel();
        return instance;
    }

    private BaseScreen2 previous;
    private int originX;
    private int originY;
    private int width;
    private int height;
    public int titleStyle; // 0 uses the title font, otherwise the first styled font
    public Component child;
    String title;

    private static String defaultTitle;

    public static TitledPanel instance;

    public final void show() {
        // Without this check, calling show() again while the panel is current would make previous
        // point at the panel itself, and paint and onHide would then recurse into it.
        if (GameCanvas.currentScreen != this) {
            previous = GameCanvas.currentScreen;
        }
        super.show();
    }

    public final void configure(
            int originX, int originY,
            int width, int height,
            String title, MenuItem button) {
        titleStyle = 0;
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.title = title;
        this.rightItem = button;
        // A new left item is built on every configure, so its label always comes from the decoded
        // defaultTitle.
        this.leftItem = new MenuItem(defaultTitle, new DismissCommand(this));
    }

    public final void onHide() {
        // The screen underneath keeps getting its per-frame onHide call, except when it is the
        // start scene.
        if (previous != GameCanvas.startScene) {
            previous.onHide();
        }
        if (child != null) {
            child.update();
        }
    }

    public final boolean handleKey(int key) {
        // Expects child to be set before any key arrives. Always returns false after forwarding
        // the key.
        child.keyPressed(key);
        return false;
    }

    public final void paint(Graphics g) {
        previous.paint(g);
        GameCanvas.resetClip(g);
        // After this shift, the frame at (0,0) lands at (originX, originY). The title x of width/2
        // centres it; for example, width 200 gives x 100.
        g.translate(originX, originY);
        GameResources.drawHeaderFrame(g, 0, 0, width, height);
        if (titleStyle == 0) {
            Fonts.titleFonts[0].drawString(g, title, width / 2, 3, 2);
        } else {
            Fonts.fonts[0].drawString(g, title, width / 2, 6, 2);
        }
        if (child != null) {
            child.paint(g);
        }
        super.paint(g);
    }

    /**
     * Unlike show(), this sets previous even when the panel is already current.
     */
    public final void show(BaseScreen2 previous) {
        this.previous = previous;
        super.show(previous);
    }

    static BaseScreen2 getPrevious(TitledPanel panel) {
        return panel.previous;
    }

    public static void clears() {
        instance = null;
        defaultTitle = null;
    }
    static {
        // Registers the class under id 15, then fills defaultTitle. clears() later nulls both
        // instance and label.
        Static.regClass(15);
        cinitclone();
    }
    public static void cinitclone() {
        defaultTitle=xorDecode(toXorChars3(""));
    }
    private static char[] toXorChars3(String value) {
        char[] chars = value.toCharArray();
        if(chars.length == 1) {
            chars[0]^=0xa;
            return chars;
        }
        else return chars;
    }
    
    /**
     * Each character is XORed with a key picked by its index mod 7, so the seven keys repeat in a
     * cycle. The result is interned.
     */
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 47;
                    break;
                case 4:
                    key = 30;
                    break;
                case 5:
                    key = 85;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
