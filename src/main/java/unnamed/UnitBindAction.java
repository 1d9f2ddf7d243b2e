/*
 * Sends command 4 for the piece, passing its level field as the first argument.
 */
package unnamed;

/**
 * Bag item menu, equipment: binds the piece to its owner (unit command 4).
 */
public final class UnitBindAction implements Action {
    private final Unit unit;

    UnitBindAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 4);
    }
}
