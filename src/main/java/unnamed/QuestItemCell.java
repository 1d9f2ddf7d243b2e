/*
 * Draws the help icon of the entity looked up by the item's id, and the item's count next to it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bag cell of a quest item: icon and count.
 */
public final class QuestItemCell extends MenuItem {
    private final ItemInfo item;

    QuestItemCell(String label, Action action, ItemInfo item) {
        super(label, action);
        this.item = item;
    }

    public final void draw(Graphics g, int x, int y) {
        GameResources.drawHelpIcon(g, GameResources.findEntity(this.item.id).iconId, x, y);
        // The count is drawn 9 pixels right of x, starting one font height above y + 9, so it sits
        // near the cell's lower corner.
        Fonts.smallFonts[3].drawString(g, "" + this.item.count, x + 9, y + 9 - Fonts.smallFonts[3].height, 1);
    }
}
