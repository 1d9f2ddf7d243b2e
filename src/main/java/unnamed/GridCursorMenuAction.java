/*
 * Hands the fire key on the fusion page to GridMenuScreen, which opens the menu for whatever lies
 * under its cursor.
 */
package unnamed;

/**
 * Fire on the fusion page of the grid screen: the menu of the slot or entry under the cursor.
 */
public final class GridCursorMenuAction implements Action {
    private final GridMenuScreen owner;

    GridCursorMenuAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen.showCursorMenuFor(this.owner);
    }
}
