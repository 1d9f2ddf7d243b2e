/*
 * A bag cell that leaves drawing to its Unit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bag cell of a piece of equipment.
 */
public final class InventoryUnitCell extends MenuItem {
    private final Unit unit;

    InventoryUnitCell(String label, Action action, Unit unit) {
        super(label, action);
        this.unit = unit;
    }

    public final void draw(Graphics g, int x, int y) {
        this.unit.draw(g, x, y);
    }
}
