/*
 * Hands its item and screen to PageScreen.returnItem when run, and keeps no other state.
 */
package unnamed;

/**
 * Fusion tab: puts one of the slotted item back into the item row.
 */
public final class FusionRemoveItemAction implements Action {
    private final PageScreen screen;
    private final ItemInfo item;

    FusionRemoveItemAction(PageScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void execute() {
        PageScreen.returnItem(this.screen, this.item);
    }
}
