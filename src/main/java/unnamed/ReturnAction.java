/*
 * Hands the screen it was built for to the static GridMenuScreen.openItemMenu and keeps no state
 * of its own.
 */
package unnamed;

/**
 * Fire on the recipe page of the grid screen: the menu of the slot or item under the cursor.
 */
public final class ReturnAction implements Action {
    private final GridMenuScreen owner;

    ReturnAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen.openItemMenu(this.owner);
    }
}
