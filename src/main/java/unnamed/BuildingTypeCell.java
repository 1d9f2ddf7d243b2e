/*
 * A menu item that draws one type-24 entry as its item's help icon, with the amount in the small
 * font next to it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cell of the type-24 list: the entry's icon and amount.
 */
public final class BuildingTypeCell extends MenuItem {
    private final PageScreen screen;
    private final int index;

    BuildingTypeCell(PageScreen screen, String label, Action action, int index) {
        super(label, action);
        this.screen = screen;
        this.index = index;
    }

    public final void draw(Graphics g, int x, int y) {
        BuildingRef ref = (BuildingRef) this.screen.buildingTypes.elementAt(this.index);
        GameResources.drawHelpIcon(g, GameResources.findEntity(ref.itemId).iconId, x, y);
        // The amount's y is y + 9 minus the font height, so with a font 7 high the text starts at
        // y + 2; it is drawn 9 pixels to the right of x.
        Fonts.smallFonts[3].drawString(g, "" + ref.amount, x + 9, y + 9 - Fonts.smallFonts[3].height, 1);
    }
}
