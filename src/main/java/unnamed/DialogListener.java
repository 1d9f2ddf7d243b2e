/*
 * Parses the trimmed input text as a level and hands it to the inventory screen, closing the
 * dialog first.
 */
package unnamed;

/**
 * Reads the level typed for the search form.
 */
public final class DialogListener implements Action {
    final InventoryScreen owner;

    DialogListener(InventoryScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        try {
            int level = Integer.parseInt(GameCanvas.inputDialog.frame.text.trim());
            GameCanvas.closeDialog();
            InventoryScreen.setLevel(this.owner, level);
        } catch (Exception e) {
            GameCanvas.closeDialog();
        }
    }
}
