/*
 * Opens the shared input dialog with a QuestNamesAction for list 3, prefills it with the stored
 * names (empty when none are stored), and makes it the active dialog.
 */
package unnamed;

/**
 * Helper menu (MenuBuilder.showMainMenu), second entry: edits the target name list 3
 * (GameData.questNames, names split by commas), which the filter of GameData.checkPendingAction
 * uses, and saves it.
 */
final class ShopMenu implements Action {
    ShopMenu() {
    }

    public final void execute() {
        GameCanvas.inputDialog.open("", new QuestNamesAction(3), 0, 500, false);
        // Runs after open, so the stored names replace whatever open left in the frame.
        GameCanvas.inputDialog.frame.setText(GameData.questNames[3] == null ? "" : GameData.questNames[3]);
        GameCanvas.activeDialog = GameCanvas.inputDialog;
    }
}
