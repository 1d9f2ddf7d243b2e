/*
 * Holds one chat line as two strings set once in the constructor; nothing here checks or changes
 * them.
 */
package unnamed;

/**
 * A line of the world's chat strip: who said it (may be empty) and the text.
 */
public final class TextRow {
    public String label;
    public String text;

    public TextRow(String label, String text) {
        this.label = label;
        this.text = text;
    }
}
