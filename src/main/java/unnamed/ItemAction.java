/*
 * Asks GameSession for the item page of the id at the given index of a shared id array.
 */
package unnamed;

/**
 * An item of the world's item list: opens that item's page.
 */
final class ItemAction implements Action {
    private final GameSession world;
    private final short[] itemIds;
    private final int index;

    ItemAction(GameSession world, short[] itemIds, int index) {
        this.world = world;
        this.itemIds = itemIds;
        this.index = index;
    }

    public final void execute() {
        // The id is read at execute time, not when the action was built.
        GameSession.requestItemAction(this.itemIds[this.index]);
    }
}
