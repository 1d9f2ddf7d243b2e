/*
 * Draws the pending-list entry at its index each time the grid paints it: a Unit draws itself, and
 * an ItemInfo shows its entity's icon with its count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A cell of the grid screen's pending list: the unit, or the icon and count of the item stack,
 * held at its index.
 */
public final class EntryView extends MenuItem {
    private final GridMenuScreen owner;
    private final int index;

    EntryView(GridMenuScreen owner, String label, Action action, int index) {
        super(label, action);
        this.owner = owner;
        this.index = index;
    }

    public final void draw(Graphics g, int x, int y) {
        // Draws nothing for an index past the list's current end.
        if (this.index >= this.owner.pendingSlots.size()) {
            return;
        }
        Object entry = this.owner.pendingSlots.elementAt(this.index);
        if (entry instanceof Unit) {
            ((Unit) entry).draw(g, x, y);
        } else if (entry instanceof ItemInfo) {
            ItemInfo stack = (ItemInfo) entry;
            ImageCache.draw(g, GameResources.findEntity(stack.id).iconId, x, y, 3);
            // Anchor 1 right-aligns the count so its right edge sits at x + 9 and its bottom at y
            // + 9.
            Fonts.smallFonts[3].drawString(g, "" + stack.count, x + 9, y + 9 - Fonts.smallFonts[3].height, 1);
        }
    }
}
