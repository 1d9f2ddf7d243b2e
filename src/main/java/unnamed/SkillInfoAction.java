/*
 * Checks the player's skill points, then the player level against SlotTable.unlockCost for the
 * skill at the grid cursor, and either shows why the skill can't be raised or sends the unlock.
 */
package unnamed;

/**
 * Third entry of the skill menu of GridMenuScreen: raises the skill under the cursor (GridMenuScreen's copy of UnlockAction).
 */
public final class SkillInfoAction implements Action {
    private final GridMenuScreen screen;

    SkillInfoAction(GridMenuScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        GridMenuScreen screen = this.screen;
        // the same checks as UnlockAction on the item panel: points left, then the level the next rank needs
        if (GameCanvas.world.player.skillPoints == 0) {
            GameCanvas.showMessage("");
        } else if (GameCanvas.world.player.level < SlotTable.unlockCost(screen.cursor, Enemy.levels[screen.cursor])) {
            // The message is just the needed level number.
            GameCanvas.showMessage("" + SlotTable.unlockCost(screen.cursor, Enemy.levels[screen.cursor]));
        } else {
            Connection.getInstance().sendUnlock(screen.cursor);
            GameCanvas.showMessage("", true);
        }
    }
}
