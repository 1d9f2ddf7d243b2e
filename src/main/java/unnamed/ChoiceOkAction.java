/*
 * Clears the finished flag, toggles the spread, marks the screen as pending, sets a deadline, and
 * makes the back command the right soft key.
 */
package unnamed;

/**
 * The grid's first key: gathers the badges at the centre for a moment; when the time is up the
 * screen spreads them again and lets the player pick one.
 */
final class ChoiceOkAction implements Action {
    private final ChoiceGridScreen screen;

    ChoiceOkAction(ChoiceGridScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        ChoiceGridScreen.clearFinished(this.screen);
        this.screen.toggleSpread();
        ChoiceGridScreen.setPending(this.screen, true);
        // The deadline is in whole seconds. At 1000.7 s it becomes 1000 + 2 = 1002, so the actual
        // wait here is 1.3 s rather than a full two seconds.
        this.screen.deadline = System.currentTimeMillis() / 1000L + 2L;
        this.screen.rightItem = this.screen.backCmd;
    }
}
