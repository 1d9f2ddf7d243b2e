/*
 * Draws a text label at a map position, over the first frame of a shared icon sheet.
 */
package unnamed;

/**
 * A text label placed on the map; the labels share one sheet of 11x9 icons.
 */
public final class HudLayout {
    /**
     * Static, so all labels share one sheet; it stays null until it is loaded.
     */
    public static AnchoredImage anchoredIcons;
    public String text;
    public int x;
    public int y;

    public HudLayout(String text, int x, int y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    /** Draws the label on the map: the sign of the icon sheet and the text beside it. */
    public final void draw(javax.microedition.lcdui.Graphics g) {
        // Until the sheet or its image is loaded, only the text is drawn.
        if (anchoredIcons != null && anchoredIcons.image != null) {
            anchoredIcons.drawFrame(0, this.x, this.y, 0, 3, g);
        }
        // The text is centred on x and drawn 14 pixels above the icon's anchor.
        Fonts.smallFonts[0].drawString(g, this.text, this.x, this.y - 14, 2);
    }
}
