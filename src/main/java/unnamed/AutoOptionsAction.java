/*
 * Holds the settings menu and, on execute, hands all the work to its static options opener.
 */
package unnamed;

/**
 * Auto-play settings (SlotMenu), its key on the threshold page: checks the two thresholds and offers the auto-play modes.
 */
final class AutoOptionsAction implements Action {
    private final SlotMenu menu;

    AutoOptionsAction(SlotMenu menu) {
        this.menu = menu;
    }

    public final void execute() {
        SlotMenu.openOptionsMenu(this.menu);
    }
}
