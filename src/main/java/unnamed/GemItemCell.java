/*
 * Draws a gem's bag cell: the help icon, the gem's level read from the last character of its name
 * at the upper left, and the item count at the lower right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bag cell of a gem: icon, level and count.
 */
public final class GemItemCell extends MenuItem {
    private final PageScreen screen;
    private final ItemInfo item;
    private final int index;
    private final ItemDef info;

    GemItemCell(PageScreen screen, String label, Action action, ItemInfo item, int index, ItemDef info) {
        super(label, action);
        this.screen = screen;
        this.item = item;
        this.index = index;
        this.info = info;
    }

    public final void draw(Graphics g, int x, int y) {
        GameResources.drawHelpIcon(g, this.info.iconId, x, y);
        // the last character of a gem's name is its level
        try {
            // If the name is empty or its last character is not a digit, the exception is
            // swallowed and no level is drawn, while the icon and count still are.
            Fonts.smallFonts[3].drawString(g, "" + Integer.parseInt(this.info.name.substring(this.info.name.length() - 1)), x - 9, y - 11, 0);
        } catch (Exception e) {
        }
        // Subtracting the font height lifts the count so that it sits inside the lower edge of the
        // cell.
        Fonts.smallFonts[3].drawString(g, "" + this.item.count, x + 9, y + 9 - Fonts.smallFonts[3].height, 1);
    }
}
