/*
 * Clears the grid's selection, spread and finished state, then resets the screen and shows the
 * world. The clearing runs before reset.
 */
package unnamed;

/**
 * Leaves the choice grid: clears its selection and state and returns to the world.
 */
final class ChoiceCancelAction implements Action {
    private final ChoiceGridScreen screen;

    ChoiceCancelAction(ChoiceGridScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        ChoiceGridScreen.resetSelected(this.screen);
        ChoiceGridScreen.clearSpread(this.screen);
        ChoiceGridScreen.clearFinished(this.screen);
        this.screen.reset();
        GameCanvas.world.show();
    }
}
