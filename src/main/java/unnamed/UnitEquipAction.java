/*
 * Sends command 6 with the piece's level field and does nothing else on the client side.
 */
package unnamed;

/**
 * Bag item menu, equipment: the own piece's extra action (weapons and armour, types 3 to 9) (unit command 6).
 */
public final class UnitEquipAction implements Action {
    private final Unit unit;

    UnitEquipAction(Unit unit) {
        this.unit = unit;
    }

    public final void execute() {
        Connection.getInstance().unitCommand(this.unit.level, (byte) 6);
    }
}
