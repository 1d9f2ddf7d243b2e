/*
 * Paints an item-shop grid cell as the definition's help icon at the given point, instead of the
 * label text MenuItem.draw would write.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cell of the item shop (type 10).
 */
public final class ItemKindCell extends MenuItem {
    private final ItemDef info;

    ItemKindCell(String label, Action action, ItemDef info) {
        super(label, action);
        this.info = info;
    }

    public final void draw(Graphics g, int x, int y) {
        GameResources.drawHelpIcon(g, this.info.iconId, x, y);
    }
}
