/*
 * Draws one row for the timed buff at slot in the world's buttons array: its icon at offset 2600,
 * its value, and its remaining seconds while they are positive.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Row of the effect list (types 29, 30) for an entry of the world's first effect list: icon, value, seconds left.
 */
public final class PrimaryRewardCell extends MenuItem {
    private final BaseScreen2 screen;
    private final int slot;
    private final int row;

    PrimaryRewardCell(BaseScreen2 screen, String label, Action action, int slot, int row) {
        super(label, action);
        this.screen = screen;
        this.slot = slot;
        this.row = row;
    }

    public final void draw(Graphics g, int x, int y) {
        // The buff is read on every draw, so the row always shows the buff's current values.
        TimedBuff buff = GameCanvas.world.buttons[this.slot];
        ImageCache.draw(g, (short) (buff.iconIndex + 2600), x - 53, y, 3);
        Fonts.fonts[0].drawString(g, String.valueOf(buff.value), x - 40, y - 6, 0);
        // A duration of 0 or less marks an effect with no countdown.
        if (buff.duration > 0) {
            // seconds left of a timed effect
            long left = buff.duration - (System.currentTimeMillis() / 1000L - buff.startTime);
            // Zero or less is not drawn, so an expired effect shows no count.
            if (left > 0L) {
                Fonts.fonts[0].drawString(g, String.valueOf(left), x + 58, y - 6, 1);
            }
        }
    }
}
