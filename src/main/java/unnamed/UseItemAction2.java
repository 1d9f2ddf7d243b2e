/*
 * Hides the grid screen's tooltip first, then sends item action 2 with the entry's level field.
 */
package unnamed;

/**
 * Uses a carried item of the grid screen.
 */
public final class UseItemAction2 implements Action {
    final GridMenuScreen screen;
    private final Unit entry;

    UseItemAction2(GridMenuScreen screen, Unit entry) {
        this.screen = screen;
        this.entry = entry;
    }

    public final void execute() {
        this.screen.hideTooltip();
        Connection.getInstance().itemAction(this.entry.level, (byte) 2);
    }
}
