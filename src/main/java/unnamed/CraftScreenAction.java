/*
 * Opens the grid screen's action menu for the screen given at construction; the action holds no
 * other state.
 */
package unnamed;

/**
 * Fire on the craft and upgrade pages of the grid screen: the menu of the cell under the cursor.
 */
public final class CraftScreenAction implements Action {
    private final GridMenuScreen owner;

    CraftScreenAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen.openActionMenu(this.owner);
    }
}
