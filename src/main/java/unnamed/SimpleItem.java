/*
 * A grey actor that cannot be targeted, stays where it was placed, and flags itself removed after
 * 100 updates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What is left where a character fell: a small mark that fades after a while.
 */
public final class SimpleItem extends Actor {
    private int ticks = 100;

    public SimpleItem(int x, int y) {
        this.type = 127;
        this.x = (short) x;
        this.y = (short) y;
        this.destX = this.x;
        this.destY = this.y;
        this.targetable = false;
    }

    public final void update() {
        // Pre-decrement, so the 100th call takes ticks to 0 and sets removed; later calls keep it
        // set.
        if (--ticks <= 0) {
            removed = true;
        }
    }

    public final void draw(Graphics g) {
        g.setColor(0x606060);
        // Together with the first block, this 14-wide bar across the 8x10 upright that ends at the
        // anchor draws a small cross.
        g.fillRect(x - 4, y - 10, 8, 10);
        g.fillRect(x - 7, y - 7, 14, 3);
    }
}
