/*
 * Hides the popup menu, then shows the shared text screen with the help.
 */
package unnamed;

/**
 * Opens the help text (the text page the server sends).
 */
final class HelpAction implements Action {
    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        TextScreen.getInstance().show();
    }
}
