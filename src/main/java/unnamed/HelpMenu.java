/*
 * Opens the input dialog to edit list 4 of GameData.questNames. A null list starts as empty text,
 * and QuestNamesAction(4) handles the result.
 */
package unnamed;

/**
 * Helper menu (MenuBuilder.showMainMenu), third entry: edits the target name list 4
 * (GameData.questNames, names split by commas), which the filter of GameData.checkPendingAction
 * uses, and saves it.
 */
final class HelpMenu implements Action {
    HelpMenu() {
    }

    public final void execute() {
        GameCanvas.inputDialog.open("", new QuestNamesAction(4), 0, 500, false);
        GameCanvas.inputDialog.frame.setText(GameData.questNames[4] == null ? "" : GameData.questNames[4]);
        // The dialog gets input only once it is made the active dialog.
        GameCanvas.activeDialog = GameCanvas.inputDialog;
    }
}
