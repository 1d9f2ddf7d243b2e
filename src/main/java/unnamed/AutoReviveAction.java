/*
 * Flips the static SlotMenu.autoRevive flag on each execute; the one value is shared by every
 * menu.
 */
package unnamed;

/**
 * Auto-play settings (SlotMenu), threshold page, last row: switches automatic revival.
 */
final class AutoReviveAction implements Action {
    AutoReviveAction() {
    }

    public final void execute() {
        SlotMenu.autoRevive = !SlotMenu.autoRevive;
    }
}
