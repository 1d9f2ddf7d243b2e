/*
 * Sends command 8 at once with the piece's level field as the first argument.
 */
package unnamed;

/**
 * Bag item menu, equipment: unlocks the piece (unit command 8).
 */
public final class UnitUnlockAction implements Action {
    private final Unit unit;

    UnitUnlockAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 8);
    }
}
