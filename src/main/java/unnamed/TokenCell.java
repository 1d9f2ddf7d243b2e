/*
 * Draws the token icon at the cell origin, then the count text in small font 3 at x plus 9 and y
 * plus 9 minus that font's height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bag cell of a token kind: icon and count.
 */
public final class TokenCell extends MenuItem {
    private final int icon;
    private final String text;

    TokenCell(String label, Action action, int icon, String text) {
        super(label, action);
        this.icon = icon;
        this.text = text;
    }

    public final void draw(Graphics g, int x, int y) {
        ImageCache.draw(g, (short) this.icon, x, y, 3);
        Fonts.smallFonts[3].drawString(g, this.text, x + 9, y + 9 - Fonts.smallFonts[3].height, 1);
    }
}
