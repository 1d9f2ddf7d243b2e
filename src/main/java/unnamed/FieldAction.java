/*
 * Forwards the soft key to deleteChar of the field it was made for.
 */
package unnamed;

/**
 * The soft key a text field gives its screen: deletes the character before the cursor.
 */
final class FieldAction implements Action {
    private final TextField2 field;

    FieldAction(TextField2 field) {
        this.field = field;
    }

    public final void execute() {
        this.field.deleteChar();
    }
}
