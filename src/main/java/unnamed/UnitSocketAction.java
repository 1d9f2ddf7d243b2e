/*
 * Sends command 3 at once with the piece's level field as the first argument.
 */
package unnamed;

/**
 * Bag item menu, equipment: opens the sockets of the piece (unit command 3).
 */
public final class UnitSocketAction implements Action {
    private final Unit unit;

    UnitSocketAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 3);
    }
}
