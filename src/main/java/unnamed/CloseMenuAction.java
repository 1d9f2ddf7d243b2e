/*
 * Hides the popup menu and then closes the dialog.
 */
package unnamed;

/**
 * Closes the popup menu or dialog it belongs to.
 */
final class CloseMenuAction implements Action {
    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        GameCanvas.closeDialog();
    }
}
