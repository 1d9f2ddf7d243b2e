/*
 * Checks the skill at the cursor; if it is not learnt yet (its level entry is -1) and the player's
 * level is high enough, sends the unlock request.
 */
package unnamed;

/**
 * Fire on the skill list page of the grid screen: learns the skill under the cursor when it is not learnt yet.
 */
public final class RecordScreenAction implements Action {
    private final GridMenuScreen owner;
    private final java.util.Vector records;

    RecordScreenAction(GridMenuScreen owner, java.util.Vector records) {
        this.owner = owner;
        this.records = records;
    }

    public final void execute() {
        // A cursor past the end of the list, for example on an empty list, does nothing.
        if (this.owner.cursor >= this.records.size()) {
            return;
        }
        SkillEntry entry = (SkillEntry) this.records.elementAt(this.owner.cursor);
        // A skill that is already learnt falls through with no action.
        if (Enemy.levels[entry.iconIndex] == -1) {
            // Too low a level shows the required level and sends nothing: with 10 required and the
            // player at 8, the message is "10".
            if (GameCanvas.world.player.level < entry.requiredLevel) {
                GameCanvas.showMessage("" + entry.requiredLevel);
                return;
            }
            Connection.getInstance().sendUnlock(entry.iconIndex);
            GameCanvas.showMessage("", true);
        }
    }
}
