/*
 * Closes the dialog and moves the form's focus from the play button to the options button. The
 * form takes that button's input mode, so typing goes to the password field.
 */
package unnamed;

/**
 * Start screen: a name is typed but no password yet, so the password field takes the focus.
 */
public final class OpenAction implements Action {
    final StartScreen form;

    OpenAction(StartScreen form) {
        this.form = form;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        this.form.selection = 1;
        this.form.playButton.focused = false;
        this.form.optionsButton.focused = true;
        this.form.inputMode = this.form.optionsButton.inputMode;
    }
}
