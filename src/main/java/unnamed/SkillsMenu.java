/*
 * Advances GameData.tabIndex through the indices of GameData.itemNames and rebuilds the main menu
 * so its first entry shows the new filter.
 */
package unnamed;

/**
 * Helper menu (MenuBuilder.showMainMenu), first entry, labelled with the current filter: switches
 * to the next target filter (GameData.tabIndex over GameData.itemNames; GameData.checkPendingAction
 * leaves targets the filter rejects) and shows the menu again with the new label.
 */
final class SkillsMenu implements Action {
    SkillsMenu() {
    }

    public final void execute() {
        // Wraps modulo the name count, so with 3 names index 2 goes back to 0.
        GameData.tabIndex = (byte) ((GameData.tabIndex + 1) % GameData.itemNames.length);
        MenuBuilder.getInstance().showMainMenu();
    }
}
