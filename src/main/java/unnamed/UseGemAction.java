/*
 * Sends the gem's id with kind 1; quest items use 0 and materials 2 through the same call.
 */
package unnamed;

/**
 * Bag item menu: uses the gem.
 */
public final class UseGemAction implements Action {
    private final ItemInfo item;

    UseGemAction(ItemInfo item) {
        this.item = item;
    }

    public final void execute() {
        Connection.getInstance().useStackItem(this.item.id, (byte) 1);
    }
}
