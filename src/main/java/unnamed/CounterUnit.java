/*
 * Enemy that draws its count, set through setCount, as a number after the normal enemy drawing.
 */
package unnamed;

/**
 * A character that shows a count above it (the counter the server sends, 0 or more).
 */
public final class CounterUnit extends Enemy {
    public byte count;

    public final void setCount(byte count) {
        this.count = count;
    }

    public final void draw(javax.microedition.lcdui.Graphics g) {
        super.draw(g);
        // Drawn after super.draw so the number lies over the sprite, 12 pixels above y - height.
        Fonts.numberFonts[0].drawString(g, String.valueOf(count), x, y - height - 12, 2);
    }
}
