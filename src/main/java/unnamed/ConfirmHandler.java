/*
 * Runs the action of the grid screen's ok command, which it reaches through owner.owner.
 */
package unnamed;

/**
 * Yes of the choice question (ConfirmAction3): starts the draw of the grid.
 */
final class ConfirmHandler implements Action {
    private final ConfirmAction3 owner;

    ConfirmHandler(ConfirmAction3 owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.owner.okCmd.action.execute();
    }
}
