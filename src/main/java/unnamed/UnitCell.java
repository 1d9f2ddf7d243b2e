/*
 * A menu item that hands its own drawing to the unit, at the position the menu gives.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cell of the type-19 unit list.
 */
public final class UnitCell extends MenuItem {
    private final Unit unit;

    UnitCell(String label, Action action, Unit unit) {
        super(label, action);
        this.unit = unit;
    }

    public final void draw(Graphics g, int x, int y) {
        this.unit.draw(g, x, y);
    }
}
