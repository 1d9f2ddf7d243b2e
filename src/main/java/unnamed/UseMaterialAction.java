/*
 * Sends the material's id with kind 2 through the same stack-item call the gem and quest item use.
 */
package unnamed;

/**
 * Bag item menu: uses the material.
 */
public final class UseMaterialAction implements Action {
    private final ItemInfo item;

    UseMaterialAction(ItemInfo item) {
        this.item = item;
    }

    public final void execute() {
        Connection.getInstance().useStackItem(this.item.id, (byte) 2);
    }
}
