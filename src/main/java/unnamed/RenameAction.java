/*
 * Shows the static text as a message; the static initializer sets that text once.
 */
package unnamed;

/**
 * Entry of the start screen's menu in the full version: shows its text.
 */
public final class RenameAction implements Action {
    private static String text;

    static {
        text = "";
    }

    RenameAction() {
    }

    public final void execute() {
        GameCanvas.showMessage(text);
    }
}
