/*
 * On execute, looks up the item definition by id. It joins the name and description, each passed
 * through Unit.prefixLines, and hands the text to PageScreen.showTipFor at the cell coordinates
 * fixed when the action was built.
 */
package unnamed;

/**
 * Second entry of the recipe tab's item menu (OptionMenuAction): shows the item's name and
 * description as a tip at the item's cell.
 */
final class ItemInfoAction implements Action {
    private final PageScreen screen;
    private final short itemId;
    private final int x;
    private final int y;

    ItemInfoAction(PageScreen screen, short itemId, int x, int y) {
        this.screen = screen;
        this.itemId = itemId;
        this.x = x;
        this.y = y;
    }

    public final void execute() {
        ItemDef info = GameResources.findEntity(this.itemId);
        PageScreen.showTipFor(this.screen, Unit.prefixLines(info.name, "") + Unit.prefixLines(info.description, ""), this.x, this.y);
    }
}
