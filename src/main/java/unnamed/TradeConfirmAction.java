/*
 * Hides any tip first, then confirms the current screen type, cast to a byte, to the server.
 */
package unnamed;

/**
 * Left soft key of the store tabs (types 22, 23): confirms the panel to the server.
 */
public final class TradeConfirmAction implements Action {
    private final PageScreen screen;

    TradeConfirmAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.hideTip();
        Connection.getInstance().confirmPanel((byte) PageScreen.currentScreenType());
    }
}
