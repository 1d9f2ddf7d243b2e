/*
 * Flips the StartScreen's saved flag through its static accessors, then calls save so the new
 * choice is written at once.
 */
package unnamed;

/**
 * The login form's key on the "remember" row: turns remembering the name and password on or
 * off and stores the choice with the form's fields.
 */
final class StartCancelCallback implements Action {
    private final StartScreen screen;

    StartCancelCallback(StartScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        StartScreen.setSavedFlag(this.screen, !StartScreen.getSavedFlag(this.screen));
        this.screen.save();
    }
}
