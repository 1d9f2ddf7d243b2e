/*
 * Clears the sub-menu flag first, so the settings are shown again with their sub-menu state turned
 * off.
 */
package unnamed;

/**
 * Right soft key of the preset pages of the auto-play settings: back to the settings.
 */
final class AutoPresetBackAction implements Action {
    private final SlotMenu menu;

    AutoPresetBackAction(SlotMenu menu) {
        this.menu = menu;
    }

    public final void execute() {
        this.menu.inSubMenu = false;
        this.menu.show();
    }
}
