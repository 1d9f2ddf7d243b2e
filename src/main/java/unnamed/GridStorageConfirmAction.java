/*
 * Confirms the open exchange page by sending the server the script entry of the selected slot.
 */
package unnamed;

/**
 * Left soft key of the exchange page of the grid screen: confirms the open page to the server.
 */
public final class GridStorageConfirmAction implements Action {
    private final GridMenuScreen owner;

    GridStorageConfirmAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        // The tooltip is hidden first, so it does not stay over the screen while the server
        // replies.
        this.owner.hideTooltip();
        Connection.getInstance().confirmPanel(GridMenuScreen.script[GridMenuScreen.selectedSlot]);
    }
}
