/*
 * Sends command 10 for the unit's level, shows a message and removes the cell at the index
 * captured when the action was built.
 */
package unnamed;

/**
 * Bag in trade mode: sells the piece (unit command 10) once the price was confirmed, and drops its cell.
 */
public final class SellUnitAction implements Action {
    private final PageScreen screen;
    private final Unit unit;
    private final int index;

    SellUnitAction(PageScreen screen, Unit unit, int index) {
        this.screen = screen;
        this.unit = unit;
        this.index = index;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 10);
        GameCanvas.showMessage("", true);
        // The index is fixed at construction, so it must still point at this unit's cell when the
        // action runs.
        this.screen.items.removeElementAt(this.index);
    }
}
