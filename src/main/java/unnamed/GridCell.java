/*
 * A grid cell that draws the icon of the entity whose id is at its index in a shared id array.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A cell of the world's item grid: the icon of item ids[index] and what picking it does.
 */
public final class GridCell extends MenuItem {
    public final short[] ids;
    public final int index;

    public GridCell(String label, Action action, short[] ids, int index) {
        super(label, action);
        this.ids = ids;
        this.index = index;
    }

    public final void draw(Graphics g, int x, int y) {
        // The array is read at draw time, so changes to the shared array show on the next paint;
        // an id with no entity draws nothing.
        ItemDef def = GameResources.findEntity(this.ids[this.index]);
        if (def != null) {
            ImageCache.draw(g, def.iconId, x, y, 3);
        }
    }
}
