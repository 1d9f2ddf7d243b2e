/*
 * Sends command 2 at once with the piece's level field, without any check here.
 */
package unnamed;

/**
 * Bag item menu, equipment: enhances the piece (unit command 2).
 */
public final class UnitEnhanceAction implements Action {
    private final Unit unit;

    UnitEnhanceAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 2);
    }
}
