/*
 * Only closes the open dialog; no request is sent and the grid keeps its state.
 */
package unnamed;

/**
 * No of the choice question (ConfirmAction3): closes the question and leaves the grid as it is.
 */
final class CancelHandler implements Action {
    CancelHandler() {
    }

    public final void execute() {
        GameCanvas.closeDialog();
    }
}
