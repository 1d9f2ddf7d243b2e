/*
 * Stores a position, kind and size, and on each draw advances a frame counter and strokes an
 * ellipse twice as wide as it is tall; the ring widens with size and, when pulsing, cycles through
 * four radii.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A ring drawn under a character while a timed state holds (the world's timed marks on it).
 */
public final class Aura {
    public short x;
    public short y;
    public short kind;
    public byte size;
    public boolean pulsing;
    private int frame;

    public Aura(int x, int y, short kind, byte size, boolean pulsing) {
        this.x = (short) x;
        this.y = (short) y;
        this.kind = kind;
        this.size = size;
        this.pulsing = pulsing;
    }

    public final void draw(Graphics g) {
        frame++;
        // For example, size 2 pulsing on frame 5 gives r = 10 + 8 + 1 = 19.
        int r = 10 + size * 4 + (pulsing ? frame % 4 : 0);
        g.setColor(kind == 1 ? 0xFFD040 : 0x40C0FF);
        g.drawArc(x - r, y - r / 2, r * 2, r, 0, 360);
    }
}
