/*
 * Sends command 5 at once with the piece's level field as the first argument.
 */
package unnamed;

/**
 * Bag item menu, equipment: claims a piece that names another owner (unit command 5).
 */
public final class UnitOwnerAction implements Action {
    private final Unit unit;

    UnitOwnerAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 5);
    }
}
