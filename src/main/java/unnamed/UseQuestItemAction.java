/*
 * Sends the quest item's id with kind 0 through the stack-item call.
 */
package unnamed;

/**
 * Bag item menu: uses the quest item.
 */
public final class UseQuestItemAction implements Action {
    private final ItemInfo item;

    UseQuestItemAction(ItemInfo item) {
        this.item = item;
    }

    public final void execute() {
        Connection.getInstance().useStackItem(this.item.id, (byte) 0);
    }
}
