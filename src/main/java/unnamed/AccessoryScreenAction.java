/*
 * Holds the grid screen it was made for and, on execute, hands all the work to that screen's
 * static category activation.
 */
package unnamed;

/**
 * Fire on the accessory page of the grid screen: the detail of the worn piece under the cursor.
 */
public final class AccessoryScreenAction implements Action {
    private final GridMenuScreen owner;

    AccessoryScreenAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen.activateCategory(this.owner);
    }
}
