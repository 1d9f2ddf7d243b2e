/*
 * For a skill whose level is above 0, it opens a popup of five level choices; otherwise it shows
 * an empty message.
 */
package unnamed;

import java.util.Vector;

/**
 * Skill menu of the grid screen: the choice of the level to use the skill under the cursor at
 * (the grid twin of ShowLevelMenuAction).
 */
public final class UseSkillAction implements Action {
    private final GridMenuScreen owner;
    private final boolean listed;

    UseSkillAction(GridMenuScreen owner, boolean listed) {
        this.owner = owner;
        this.listed = listed;
    }

    public final void execute() {
        if (Enemy.levels[this.owner.cursor] > 0) {
            Vector items = new Vector();
            for (int i = 0; i < 5; i++) {
                // Labels run 1, 3, 5, 7, 9 (i * 2 + 1), while each action gets the index i, the
                // cursor and the listed flag.
                items.addElement(new MenuItem("" + (i * 2 + 1), new LevelChoiceAction(i, this.owner.cursor, this.listed)));
            }
            GameCanvas.popupMenu.setItems(items, 2);
        } else {
            GameCanvas.showMessage("");
        }
    }
}
