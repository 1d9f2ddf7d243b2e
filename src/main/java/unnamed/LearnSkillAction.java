/*
 * Casts the grid screen's skill at the cursor when its level in Enemy.levels is above zero, and
 * subtracts its SlotTable.manaCost from the player's mp. The skill id and target mode come from
 * the SlotTable rows of the player's faction. With a type-0 target the skill is aimed at that
 * target. Without one it is cast on the player, except that cursor 6 then shows a message instead.
 */
package unnamed;

/**
 * Skill menu of the grid screen: casts the skill under the cursor, on the target when one is
 * selected, paying its energy cost (the grid twin of DeployUnitAction).
 */
public final class LearnSkillAction implements Action {
    private final GridMenuScreen owner;
    private final boolean listed;

    LearnSkillAction(GridMenuScreen owner, boolean listed) {
        this.owner = owner;
        this.listed = listed;
    }

    public final void execute() {
        if (Enemy.levels[this.owner.cursor] > 0) {
            GameCanvas.popupMenu.visible = false;
            // Rows are offset by 4 from the cursor, so cursor 4 reads column 0 of the faction's
            // row.
            byte skillId = SlotTable.skillLevels[GameCanvas.world.player.faction][this.owner.cursor - 4];
            int cost = SlotTable.manaCost(this.owner.cursor, Enemy.levels[this.owner.cursor]);
            // When mp is too low, the message is added only once: hasSelection stays true, so
            // later failed tries add nothing until an affordable try clears it.
            if (cost > GameCanvas.world.player.mp) {
                if (!this.owner.hasSelection) {
                    GameCanvas.world.addMessage(new TextRow("", ""));
                    this.owner.hasSelection = true;
                }
                return;
            }
            this.owner.hasSelection = false;
            if (GameCanvas.world.target != null && GameCanvas.world.target.type == 0) {
                // Cursor 6 with a target sends the cast straight to the server, skipping the focus
                // update and the local useSkill.
                if (this.owner.cursor == 6) {
                    Connection.getInstance().castSkill(GameCanvas.world.target.id, skillId);
                    GameCanvas.world.player.mp -= cost;
                    return;
                }
                GameCanvas.world.player.mp -= cost;
                // focusIndex is claimed only when it is free (-1) or already holds this slot.
                if (this.listed && (GameCanvas.world.focusIndex == -1 || GameCanvas.world.focusIndex == this.owner.cursor)) {
                    GameCanvas.world.focusIndex = this.owner.cursor;
                }
                PageScreen.useSkill(GameCanvas.world.player, GameCanvas.world.target, skillId, SlotTable.targetModes[GameCanvas.world.player.faction][this.owner.cursor - 4] == 1);
                return;
            }
            if (this.owner.cursor != 6) {
                GameCanvas.world.player.mp -= cost;
                if (this.listed && (GameCanvas.world.focusIndex == -1 || GameCanvas.world.focusIndex == this.owner.cursor)) {
                    GameCanvas.world.focusIndex = this.owner.cursor;
                }
                Connection.getInstance().castSkill(GameCanvas.world.player.id, skillId);
                return;
            }
            GameCanvas.showMessage("");
        } else {
            GameCanvas.showMessage("");
        }
    }
}
