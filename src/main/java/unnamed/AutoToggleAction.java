/*
 * Holds the settings menu and, on execute, hands the work to its static option toggle.
 */
package unnamed;

/**
 * Auto-play settings (SlotMenu): switches the option under the cursor.
 */
final class AutoToggleAction implements Action {
    private final SlotMenu menu;

    AutoToggleAction(SlotMenu menu) {
        this.menu = menu;
    }

    public final void execute() {
        SlotMenu.toggleOption(this.menu);
    }
}
