/*
 * Reads and trims the typed number, closes the dialog and shows the world, then sends the text as
 * a team request of kind 0.
 */
package unnamed;

/**
 * OK of the number input of the in-game menu's team entry 7: sends the typed number as a team
 * request with a text (Connection.navigate, kind 0).
 */
final class NewGameAction implements Action {
    NewGameAction() {
    }

    public final void execute() {
        // The text is read before closeDialog; the world is shown before the request goes out.
        String text = GameCanvas.inputDialog.frame.text.trim();
        GameCanvas.closeDialog();
        GameCanvas.world.show();
        Connection.getInstance().navigate(text, (byte) 0, 0);
    }
}
