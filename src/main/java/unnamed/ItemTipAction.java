/*
 * Shows the plain item detail of a stack at coordinates fixed when the action was built, by
 * calling the owning PageScreen's showItemInfo with the stack's type id.
 */
package unnamed;

/**
 * "Detail" entry of the craft and fusion menus: the detail of an item at the given cell.
 */
public final class ItemTipAction implements Action {
    private final PageScreen screen;
    private final ItemInfo item;
    private final int x;
    private final int y;

    ItemTipAction(PageScreen screen, ItemInfo item, int x, int y) {
        this.screen = screen;
        this.item = item;
        this.x = x;
        this.y = y;
    }

    public final void execute() {
        this.screen.showItemInfo(this.item.id, this.x, this.y);
    }
}
