/*
 * Stores the trimmed dialog text as name list number list, closes the dialog, then saves the
 * lists.
 */
package unnamed;

/**
 * OK of the name-list input of the helper menu (ShopMenu, HelpMenu): keeps the typed list as the
 * target name list of its filter and saves the two editable lists.
 */
final class QuestNamesAction implements Action {
    private final int list;

    QuestNamesAction(int list) {
        this.list = list;
    }

    public final void execute() {
        GameData.questNames[this.list] = GameCanvas.inputDialog.frame.text.trim();
        GameCanvas.closeDialog();
        // The lists are saved after the new text is stored, so the saved data includes it.
        GameData.saveQuestNames();
    }
}
