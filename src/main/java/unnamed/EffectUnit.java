/*
 * A map building drawn as an outlined box standing on (x, y), with an optional icon at its centre
 * and the label above it; the constructor fixes the category to 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An effect area on the map: a labelled box with an icon (a category-1 building of type 2).
 */
public final class EffectUnit extends Building {
    public String label = "";
    public short groupId;
    public short iconId = -1;

    public EffectUnit() {
        category = 1;
    }

    public final String getName() {
        return label;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final void draw(Graphics g) {
        if (!visible) {
            return;
        }
        g.setColor(0xE0C040);
        // The box is width wide, centred on x, and rises height pixels from y, so (x, y) is its
        // bottom centre.
        g.drawRect(x - width / 2, y - height, width, height);
        // An iconId of -1 means no icon.
        if (iconId != -1) {
            ImageCache.draw(g, iconId, x, y - height / 2, 3);
        }
        Fonts.smallFonts[0].drawString(g, label, x, y - height - 10, 2);
    }
}
