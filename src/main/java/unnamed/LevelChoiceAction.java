/*
 * Writes the skill and its special flag into the MapUnit.slots entry at the chosen column of the
 * current GameSession.hotbarPage. It then calls SaveStorage.saveGameState at once, so the change
 * is stored immediately.
 */
package unnamed;

/**
 * An entry of the hotkey menu of a skill (ShowLevelMenuAction; keys 1, 3, 5, 7, 9 are columns 0 to
 * 4): puts the skill on that hotkey of the current hotkey row and saves the hotkeys.
 */
final class LevelChoiceAction implements Action {
    private final int column;
    private final int skill;
    private final boolean special;

    LevelChoiceAction(int column, int skill, boolean special) {
        this.column = column;
        this.skill = skill;
        this.special = special;
    }

    public final void execute() {
        MapUnit.slots[GameSession.hotbarPage][this.column].setKindWithFlag(this.skill, this.special);
        SaveStorage.saveGameState();
    }
}
