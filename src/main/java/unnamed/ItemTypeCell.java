/*
 * Paints a catalogue grid cell as the definition's help icon at the given point, replacing the
 * label text the base MenuItem draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cell of a catalogue page (type 20).
 */
public final class ItemTypeCell extends MenuItem {
    private final ItemDef info;

    ItemTypeCell(String label, Action action, ItemDef info) {
        super(label, action);
        this.info = info;
    }

    public final void draw(Graphics g, int x, int y) {
        GameResources.drawHelpIcon(g, this.info.iconId, x, y);
    }
}
