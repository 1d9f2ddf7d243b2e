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
        IconSet.drawIcon(g, (short) (Player.consumables[this.type].iconId + 5500), x, y);
        Fonts.smallFonts[3].drawString(g, "" + PageScreen.consumableCount(this.type), x + 9, y + 9 - Fonts.smallFonts[3].height, 1);
    }
}
