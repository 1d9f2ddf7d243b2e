/*
 * Holds one server alert and places it in a column of rows that is rebuilt every frame. Call
 * resetFrame, then update on each alert in order, then draw; update gives each live alert the next
 * row from the shared counter, so rows stay packed as alerts expire ten seconds after creation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An alert the server raises: its kind, the unit it is about and an amount. Alerts are listed down
 * the left of the screen, one row each, until they expire.
 */
public final class GameEvent {
    // the next free row, reset once per frame before the alerts are updated
    private static int nextRow;
    public byte kind;
    public short unitId;
    public int amount;
    public boolean expired;
    private int row;
    private final long created = System.currentTimeMillis();

    public GameEvent(byte kind, int target, int amount) {
        this.kind = kind;
        this.unitId = (short) target;
        this.amount = amount;
    }

    public static void resetFrame() {
        nextRow = 0;
    }

    public final void update() {
        if (!expired) {
            row = nextRow++;
        }
        // An alert expiring here still took a row this frame, but draw skips it.
        if (System.currentTimeMillis() - created > 10000L) {
            expired = true;
        }
    }

    public final void draw(Graphics g) {
        if (expired) {
            return;
        }
        // Rows are 12 pixels apart from y 40, so row 2 draws at y 64.
        int y = 40 + row * 12;
        g.setColor(kind == 0 ? 0xFF4040 : 0xFFC040);
        g.fillRect(2, y, 4, 10);
        Fonts.smallFonts[0].drawString(g, String.valueOf(amount), 8, y, 0);
    }
}
