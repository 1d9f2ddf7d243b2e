/*
 * Parses the trimmed dialog text as a page number, closes the dialog and requests that page for
 * the list at index.
 */
package unnamed;

/**
 * Reads the page number typed for a list and asks the server for that page.
 */
public final class PageSelectAction implements Action {
    private final int index;

    PageSelectAction(int index) {
        this.index = index;
    }

    public final void execute() {
        int page;
        try {
            page = Integer.parseInt(GameCanvas.inputDialog.frame.text.trim());
        } catch (Exception e) {
            GameCanvas.closeDialog();
            return;
        }
        GameCanvas.closeDialog();
        Connection.getInstance().requestPage(this.index, page);
    }
}
