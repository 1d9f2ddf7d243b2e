/*
 * Closes the current dialog first, then runs the follow-up action if one was given; a null
 * follow-up only closes.
 */
package unnamed;

/**
 * A key of a message or question box: closes the box, then runs what the caller gave, if anything.
 */
final class DialogAction implements Action {
    private final Action then;

    DialogAction(Action then) {
        this.then = then;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        if (this.then != null) {
            this.then.execute();
        }
    }
}
