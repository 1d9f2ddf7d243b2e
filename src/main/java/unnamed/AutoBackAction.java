/*
 * Clears the settings' sub-menu flag, then shows the world screen; nothing else in the settings
 * changes.
 */
package unnamed;

/**
 * Left soft key of the auto-play settings (SlotMenu): closes them and returns to the world.
 */
final class AutoBackAction implements Action {
    private final SlotMenu menu;

    AutoBackAction(SlotMenu menu) {
        this.menu = menu;
    }

    public final void execute() {
        this.menu.inSubMenu = false;
        GameCanvas.world.show();
    }
}
