/*
 * Sends command 7 with the piece's level field; UnitUnlockAction sends 8 for the reverse.
 */
package unnamed;

/**
 * Bag item menu, equipment: locks the piece (unit command 7).
 */
public final class UnitLockAction implements Action {
    private final Unit unit;

    UnitLockAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 7);
    }
}
