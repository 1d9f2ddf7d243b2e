/*
 * Empties the dialog slot, so the question disappears and nothing else runs.
 */
package unnamed;

/**
 * No of RefreshAction's question: closes the question.
 */
final class ErrorListener implements Action {
    ErrorListener() {
    }

    public final void execute() {
        GameCanvas.closeDialog();
    }
}
