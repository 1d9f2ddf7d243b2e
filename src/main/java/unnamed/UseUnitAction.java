/*
 * Sends command 0 at once with the piece's level field as the first argument.
 */
package unnamed;

/**
 * Bag item menu, equipment: uses (puts on) the piece (unit command 0).
 */
public final class UseUnitAction implements Action {
    private final Unit unit;

    UseUnitAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 0);
    }
}
