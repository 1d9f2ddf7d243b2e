/*
 * Parses both threshold text panels into SlotMenu's static thresholds and records the mode as the
 * menu phase. Mode 3 then opens the preset sub-menu; any other mode sets the three mode flags and
 * the session's auto-play flags before returning to the world.
 */
package unnamed;

/**
 * An entry of the auto-play modes the settings offer (SlotMenu.openOptionsMenu): keeps the two
 * thresholds typed on the settings and switches auto-play to the mode (0 heal, 1 fight, 2 both);
 * the fourth entry of the extended list opens the preset pages instead.
 */
final class AutoModeAction implements Action {
    private final SlotMenu menu;
    private final int mode;

    AutoModeAction(SlotMenu menu, int mode) {
        this.menu = menu;
        this.mode = mode;
    }

    public final void execute() {
        SlotMenu menu = this.menu;
        // parseInt throws NumberFormatException on empty or non-numeric text, before the phase or
        // any mode flag changes.
        SlotMenu.hpThreshold = Integer.parseInt(menu.leftPanel.text);
        SlotMenu.mpThreshold = Integer.parseInt(menu.rightPanel.text);
        menu.phase = (byte) this.mode;
        if (this.mode == 3) {
            menu.inSubMenu = true;
            menu.loadSubMenu();
            return;
        }
        menu.autoHeal = this.mode == 0;
        menu.autoFight = this.mode == 1;
        menu.autoAll = this.mode == 2;
        // auto-play runs: it heals in modes 0 and 2, fights in 1 and 2, and a revive resumes the fight
        GameSession.autoAttack = this.mode != 1;
        // A chained assignment: both session flags get the same value, true for modes 1 and 2.
        GameSession.connected = GameSession.debugMode = this.mode != 0;
        GameCanvas.world.show();
    }
}
