/*
 * Wraps its text once, at construction, to 100 px with font 0, counts ticks down on each update,
 * and draws a white box sized to the widest line and centred above its position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A speech bubble over a character: its text, wrapped to fit, shown for a number of updates.
 * Style 1 is a thought of the player (drawn with a darker frame), 0 a spoken line.
 */
public final class TextBox {
    public String text;
    public int ticks;
    public int style;
    public int x;
    public int y;
    public boolean finished;
    private String[] lines;

    public TextBox(int ticks, String text, int style) {
        this.ticks = ticks;
        this.text = text;
        this.style = style;
        // Wrapping happens only here, so changing text later does not rewrap the lines.
        this.lines = Fonts.fonts[0].wrap(text, 100);
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void update() {
        // The box is finished on the update that brings ticks to 0; a start of 0 or less finishes
        // on the first update.
        if (--ticks <= 0) {
            finished = true;
        }
    }

    public final void draw(Graphics g) {
        if (finished || lines == null) {
            return;
        }
        int lineHeight = Fonts.fonts[0].height;
        int w = 0;
        for (int i = 0; i < lines.length; i++) {
            int lw = Fonts.fonts[0].stringWidth(lines[i]);
            if (lw > w) {
                w = lw;
            }
        }
        // Height is the number of lines times the font height, plus 4: 2 lines at height 12 give
        // 28, and the box's bottom always sits 6 px above y.
        int h = lines.length * lineHeight + 4;
        // The box has a 3 px margin on each side, so it is w plus 6 wide and centred on x.
        int left = x - w / 2 - 3;
        int top = y - h - 6;
        g.setColor(0xFFFFFF);
        g.fillRect(left, top, w + 6, h);
        g.setColor(style == 1 ? 0x404040 : 0);
        g.drawRect(left, top, w + 6, h);
        for (int i = 0; i < lines.length; i++) {
            Fonts.fonts[0].drawString(g, lines[i], x, top + 2 + i * lineHeight, 2);
        }
    }
}
