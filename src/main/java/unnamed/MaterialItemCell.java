/*
 * Draws the material's help icon, then writes its current count in small font 3, placed from x+9
 * and from y+9 minus the font's height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bag cell of a material: icon and count.
 */
public final class MaterialItemCell extends MenuItem {
    private final ItemInfo item;
    private final ItemDef info;

    MaterialItemCell(String label, Action action, ItemInfo item, ItemDef info) {
        super(label, action);
        this.item = item;
        this.info = info;
    }

    public final void draw(Graphics g, int x, int y) {
        GameResources.drawHelpIcon(g, this.info.iconId, x, y);
        Fonts.smallFonts[3].drawString(g, "" + this.item.count, x + 9, y + 9 - Fonts.smallFonts[3].height, 1);
    }
}
