/*
 * Makes the same pick as UnitListAction but uses the PageScreen cursor. In range, the unit's level
 * field is sent and the world shown; out of range nothing happens.
 */
package unnamed;

/**
 * Left soft key of the type-127 list: picks the unit under the cursor for the server and closes.
 */
public final class UnitPickMenuAction implements Action {
    private final PageScreen screen;

    UnitPickMenuAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen screen = this.screen;
        if (screen.cursor < GameCanvas.world.currentList.size()) {
            Connection.getInstance().selectUnit(((Unit) GameCanvas.world.currentList.elementAt(screen.cursor)).level);
            GameCanvas.world.show();
        }
    }
}
