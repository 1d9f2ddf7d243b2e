/*
 * Acts only when the cursor points inside the world's current list; past its end the key does
 * nothing and the screen stays open. The chosen unit's level field is sent as the pick.
 */
package unnamed;

/**
 * Left key of the unit pick page of the grid screen: picks the unit under the cursor and returns to the game.
 */
public final class UnitListAction implements Action {
    private final GridMenuScreen owner;

    UnitListAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        if (this.owner.cursor < GameCanvas.world.currentList.size()) {
            Connection.getInstance().selectUnit(((Unit) GameCanvas.world.currentList.elementAt(this.owner.cursor)).level);
            GameCanvas.world.show();
        }
    }
}
