/*
 * Closes the popup and shows the stored text as a message; the title is stored with it but not
 * read in this class.
 */
package unnamed;

/**
 * An entry of the world's entry list with a long text: shows it.
 */
final class TextAction implements Action {
    private final String title;
    private final String text;

    TextAction(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        GameCanvas.showMessage(this.text);
    }
}
