/*
 * Looks up the skill entry under the PageScreen cursor and, when it is unlearnt, either shows the
 * level it needs or sends the unlock request; a skill already learnt is left alone.
 */
package unnamed;

import java.util.Vector;

/**
 * Centre key of the skill list (type 7): learns the skill under the cursor when the player has its level.
 */
public final class SkillEntrySelectAction implements Action {
    private final PageScreen screen;
    private final Vector entries;

    SkillEntrySelectAction(PageScreen screen, Vector entries) {
        this.screen = screen;
        this.entries = entries;
    }

    public final void execute() {
        PageScreen screen = this.screen;
        // A cursor past the end of the list does nothing, for example cursor 0 on an empty list.
        if (screen.cursor >= this.entries.size()) {
            return;
        }
        SkillEntry entry = (SkillEntry) this.entries.elementAt(screen.cursor);
        // a skill not learnt yet (-1) is learnt once the player reaches its level
        if (Enemy.levels[entry.iconIndex] == -1) {
            // With requiredLevel 10 at player level 8, the message shows "10" and nothing is sent.
            if (GameCanvas.world.player.level < entry.requiredLevel) {
                GameCanvas.showMessage("" + entry.requiredLevel);
                return;
            }
            Connection.getInstance().sendUnlock(entry.iconIndex);
            GameCanvas.showMessage("", true);
        }
    }
}
