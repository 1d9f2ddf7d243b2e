/*
 * Copies the selected row's name to the player, sends the row index as the character choice and
 * puts up a keyless wait message.
 */
package unnamed;

/**
 * The character list's fire key on a character: enters the world with it, under its name.
 */
final class FightAction implements Action {
    private final TeamPanel panel;

    FightAction(TeamPanel panel) {
        this.panel = panel;
    }

    public final void execute() {
        GameCanvas.world.player.name = this.panel.units[this.panel.selected].name;
        // The row index goes out as a byte.
        Connection.getInstance().selectCharacter((byte) this.panel.selected);
        GameCanvas.world.player.name = this.panel.units[this.panel.selected].name;
        GameCanvas.showMessage("", true);
    }
}
