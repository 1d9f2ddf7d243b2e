/*
 * Closes whatever dialog GameCanvas currently shows, through closeDialog.
 */
package unnamed;

/**
 * The right soft key of the text panel: closes it.
 */
final class ListPanelCloseAction implements Action {
    ListPanelCloseAction() {
    }

    public final void execute() {
        GameCanvas.closeDialog();
    }
}
