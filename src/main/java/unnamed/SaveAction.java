/*
 * Closes the dialog, starts a RegisterThread on a new thread with the typed name and password,
 * then shows a waiting message until the answer arrives.
 */
package unnamed;

/**
 * Confirmed on the start screen: registers the typed name and password on the server picked in
 * the server list, then waits for the answer.
 */
public final class SaveAction implements Action {
    private final StartScreen form;

    SaveAction(StartScreen form) {
        this.form = form;
    }

    public final void execute() {
        GameCanvas.dialogBox.autoClose = true;
        GameCanvas.closeDialog();
        // The name is lower-cased and trimmed before it is sent; the password goes as typed.
        new Thread(new RegisterThread(this.form.playButton.text.toLowerCase().trim(), this.form.optionsButton.text)).start();
        GameCanvas.showMessage("", true);
    }
}
