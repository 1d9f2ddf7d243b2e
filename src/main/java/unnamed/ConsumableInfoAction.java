/*
 * Shows the detail of a consumable type as a tip over the cursor's cell, after recording the type
 * in the screen's recentIds so later labels for it change.
 */
package unnamed;

/**
 * Bag item menu: the detail of a consumable type.
 */
public final class ConsumableInfoAction implements Action {
    private final PageScreen screen;
    private final int type;

    ConsumableInfoAction(PageScreen screen, int type) {
        this.screen = screen;
        this.type = type;
    }

    public final void execute() {
        PageScreen screen = this.screen;
        // The type is kept as a string key, and the contains check keeps each type in the list
        // only once.
        String key = String.valueOf(this.type);
        // once looked at, the label shows the description instead of the price
        if (!screen.recentIds.contains(key)) {
            screen.recentIds.addElement(key);
        }
        // Unlike the bag cell action, the position comes from the screen's cursor rather than from
        // a stored index.
        int x = screen.cursor % screen.columns * screen.cellWidth;
        int y = screen.cursor / screen.columns * screen.cellHeight;
        PageScreen.showTipFor(screen, PageScreen.consumableLabel(screen, this.type), x, y);
    }
}
