/*
 * Only closes the open dialog; nothing is sent.
 */
package unnamed;

/**
 * Left soft key of the text-input box: closes the box without submitting.
 */
final class ClickAction implements Action {
    ClickAction() {
    }

    public final void execute() {
        GameCanvas.closeDialog();
    }
}
