/*
 * Keeps the screen and the item fixed when the action was built, and passes both to the static
 * GridMenuScreen.moveItemToList on each run.
 */
package unnamed;

/**
 * Takes one of an item back from the grid screen's stock list into its item list.
 */
public final class ReturnStockAction implements Action {
    private final GridMenuScreen owner;
    private final ItemInfo item;

    ReturnStockAction(GridMenuScreen owner, ItemInfo item) {
        this.owner = owner;
        this.item = item;
    }

    public final void execute() {
        GridMenuScreen.moveItemToList(this.owner, this.item);
    }
}
