/*
 * Draws one bag cell for a consumable type: the icon taken from the type's record, with the number
 * still held printed over it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bag cell of a consumable type: its icon and how many are left.
 */
public final class ConsumableCell extends MenuItem {
    private final int type;

    ConsumableCell(String label, Action action, int type) {
        super(label, action);
        this.type = type;
    }

    public final void draw(Graphics g, int x, int y) {
        ImageCache.draw(g, (short) (MapUnit.records[this.type].icon + 5500), x, y, 3);
        // Subtracting the font height from y + 9 lifts the number by one line of text, whatever
        // the font's size.
        Fonts.smallFonts[3].drawString(g, "" + PageScreen.consumableCount(this.type), x + 9, y + 9 - Fonts.smallFonts[3].height, 1);
    }
}
