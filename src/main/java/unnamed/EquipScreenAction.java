/*
 * Hands the fire key to GridMenuScreen.activateSlot for the screen it was made with.
 */
package unnamed;

/**
 * Fire on the equipment page of the grid screen: the slot under the cursor.
 */
public final class EquipScreenAction implements Action {
    private final GridMenuScreen owner;

    EquipScreenAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen.activateSlot(this.owner);
    }
}
