/*
 * Sends command 1 at once with the piece's level field as the first argument.
 */
package unnamed;

/**
 * Bag item menu, equipment: upgrades the piece (unit command 1).
 */
public final class UnitUpgradeAction implements Action {
    private final Unit unit;

    UnitUpgradeAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 1);
    }
}
