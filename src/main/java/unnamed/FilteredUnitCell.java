/*
 * A menu entry with a label and an action whose drawing is left wholly to its unit's draw at the
 * cell position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cell of a unit shop list (types 9, 11 to 18, 127).
 */
public final class FilteredUnitCell extends MenuItem {
    private final Unit unit;

    FilteredUnitCell(String label, Action action, Unit unit) {
        super(label, action);
        this.unit = unit;
    }

    public final void draw(Graphics g, int x, int y) {
        this.unit.draw(g, x, y);
    }
}
