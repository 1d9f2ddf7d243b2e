/*
 * Sends command 9 at once with the piece's level field; no confirmation is asked here.
 */
package unnamed;

/**
 * Bag item menu, equipment: throws the piece away (unit command 9).
 */
public final class UnitDiscardAction implements Action {
    private final Unit unit;

    UnitDiscardAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 9);
    }
}
