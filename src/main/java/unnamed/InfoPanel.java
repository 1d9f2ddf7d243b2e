/*
 * A shared detail panel drawn over the screen it was opened from. show records that screen and
 * then calls layout, which fits the panel to the screen and bounds the scrolling. Each call to
 * onHide passes the call on to the screen beneath and scrolls by the keys. paint draws the screen
 * beneath, then the frame, icon, title and the clipped lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The detail panel of an entry: its name as title, its icon and its lines, scrolled with up and
 * down. The left soft key goes back to the screen it was opened from.
 */
public final class InfoPanel extends BaseScreen2 {
    private static InfoPanel instance;
    public String title = "";
    /**
     * -1 means no icon is drawn.
     */
    public short iconId = -1;
    public byte category;
    public int nameColor;
    public Vector lines = new Vector();
    public int scroll;
    public int width;
    public int height;
    private int left;
    private int top;
    private int maxScroll;
    private BaseScreen2 previous;

    public static InfoPanel getInstance() {
        return instance == null ? (instance = new InfoPanel()) : instance;
    }

    public InfoPanel() {
        // Set here as well so the width is usable before the first layout.
        width = GameCanvas.screenWidth - 20;
        leftItem = new MenuItem("", new ViewRefresher());
    }

    /** Sizes the panel to the screen and its lines. */
    public final void layout() {
        width = GameCanvas.screenWidth - 20;
        // Leaves BaseScreen2.lineHeight at the bottom free, with a 10-pixel margin around the
        // panel.
        height = GameCanvas.screenHeight - 20 - BaseScreen2.lineHeight;
        left = 10;
        top = 10;
        int lineHeight = Fonts.fonts[0].height + 2;
        // The 40 pixels are the title band and padding. For example, 10 lines with a line height
        // of 14 take 140 pixels, and a panel height of 200 shows 160, so maxScroll is clamped to
        // 0.
        maxScroll = lines.size() * lineHeight - (height - 40);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        // Lines may have shrunk since the last show, so the old scroll is pulled back into range.
        if (scroll > maxScroll) {
            scroll = maxScroll;
        }
    }

    public final void show() {
        // Showing again while current keeps the old screen beneath instead of the panel itself.
        if (GameCanvas.currentScreen != this) {
            previous = GameCanvas.currentScreen;
        }
        super.show();
        // Layout runs after super.show(), so it uses the lines and screen size as they are now.
        layout();
    }

    public final void onHide() {
        if (previous != null && previous != this) {
            previous.onHide();
        }
        // A held key scrolls 4 pixels on every call; a single press scrolls once.
        if (GameCanvas.keyHeld[2] || GameCanvas.consumeKey(2)) {
            scroll -= 4;
        }
        if (GameCanvas.keyHeld[8] || GameCanvas.consumeKey(8)) {
            scroll += 4;
        }
        if (scroll < 0) {
            scroll = 0;
        }
        if (scroll > maxScroll) {
            scroll = maxScroll;
        }
    }

    public final void paint(Graphics g) {
        if (previous != null && previous != this) {
            previous.paint(g);
        }
        GameCanvas.resetClip(g);
        GameResources.drawHeaderFrame(g, left, top, width, height);
        if (iconId != -1) {
            ImageCache.draw(g, iconId, left + 6, top + 4, 0);
        }
        Fonts.fonts[0].drawString(g, title, left + width / 2, top + 4, 2);
        int lineHeight = Fonts.fonts[0].height + 2;
        // The clip keeps lines that scroll out of view off the title band and frame.
        g.setClip(left + 4, top + 24, width - 8, height - 28);
        for (int i = 0; i < lines.size(); i++) {
            Fonts.fonts[0].drawString(g, (String) lines.elementAt(i), left + 8, top + 26 + i * lineHeight - scroll, 0);
        }
        GameCanvas.resetClip(g);
        super.paint(g);
    }
}
