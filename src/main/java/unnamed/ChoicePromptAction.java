/*
 * Closes the dialog and then sends a list pick with list 2 for each item id.
 */
package unnamed;

/**
 * The yes of a choice the server asks: sends the picked entries back.
 */
final class ChoicePromptAction implements Action {
    private final String[] ids;
    private final short[] itemIds;
    private final String[] items;

    ChoicePromptAction(String[] ids, short[] itemIds, String[] items) {
        this.ids = ids;
        this.itemIds = itemIds;
        this.items = items;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        // Sends one packet 126 per entry of itemIds; an empty array sends nothing.
        for (int i = 0; i < this.itemIds.length; i++) {
            Connection.getInstance().listPick(2, this.itemIds[i]);
        }
    }
}
