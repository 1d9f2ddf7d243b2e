/*
 * Reads the three static item slots and the selected unit tab of ItemBarScreen and sends them with
 * the screen's mode in one request. It keeps them as quick choices when quick mode is on, then
 * leaves the window.
 */
package unnamed;

/**
 * Left soft key of the slot window (ItemBarScreen): sends the unit and the items put in its slots,
 * remembers them for the next opening and closes the window.
 */
public final class OkAction implements Action {
    private final ItemBarScreen screen;

    OkAction(ItemBarScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        ItemInfo primary = ItemBarScreen.primaryItem;
        ItemInfo secondary = ItemBarScreen.secondaryItem;
        ItemInfo tertiary = ItemBarScreen.tertiaryItem;
        Unit tab = ItemBarScreen.selectedTab;
        // Each empty slot is sent as id -1 with equipped false; the unit is sent by its level, or
        // -1 when no tab is selected.
        Connection.getInstance().submitSlots(this.screen.mode, tab == null ? -1 : tab.level,
                primary == null ? -1 : primary.id, primary != null && primary.equipped,
                secondary == null ? -1 : secondary.id, secondary != null && secondary.equipped,
                tertiary == null ? -1 : tertiary.id, tertiary != null && tertiary.equipped);
        // The choices are copied to the static quick fields only while quick mode is on, with the
        // same -1 and false encoding, so the next opening can read them back.
        if (ItemBarScreen.quickEnabled) {
            ItemBarScreen.selectedTabId = tab == null ? -1 : tab.level;
            ItemBarScreen.primaryQuickId = primary == null ? -1 : primary.id;
            ItemBarScreen.primaryEquipped = primary != null && primary.equipped;
            ItemBarScreen.secondaryQuickId = secondary == null ? -1 : secondary.id;
            ItemBarScreen.secondaryEquipped = secondary != null && secondary.equipped;
            ItemBarScreen.tertiaryQuickId = tertiary == null ? -1 : tertiary.id;
            ItemBarScreen.tertiaryEquipped = tertiary != null && tertiary.equipped;
        }
        // Returns to the overlay the window was opened over, if there is one; otherwise to the
        // world.
        if (this.screen.overlay != null) {
            this.screen.overlay.show();
        } else {
            GameCanvas.world.show();
        }
    }
}
