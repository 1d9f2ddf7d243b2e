/*
 * Asks the server for the chosen catalogue entry by its id.
 */
package unnamed;

/**
 * Closing the notice of the catalogue page (type 20): asks the server for the chosen item.
 */
public final class ItemConfirmAction implements Action {
    private final ItemDef item;

    ItemConfirmAction(ItemDef item) {
        this.item = item;
    }

    public final void execute() {
        Connection.getInstance().requestCatalogItem(this.item.id);
    }
}
