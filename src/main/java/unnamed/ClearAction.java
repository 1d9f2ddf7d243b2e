/*
 * Toggles the focused entry of the slot window in its shared static slots. Focus area 1 works on
 * the unit tabs, focus area 0 works on the items, and any other area does nothing. An item already
 * in a slot is taken out of it; otherwise the window's mode decides which slot it goes into. Every
 * toggle that gets past the index checks starts a 6-tick animation.
 */
package unnamed;

/**
 * Fire on the slot window (ItemBarScreen): puts the focused unit or item into its slot, or takes
 * it out when it is there already.
 */
public final class ClearAction implements Action {
    private final ItemBarScreen screen;

    ClearAction(ItemBarScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        ItemBarScreen screen = this.screen;
        if (screen.focusArea == 1) {
            if (screen.tabIndex < 0 || screen.tabIndex >= ItemBarScreen.tabs.size()) {
                return;
            }
            Unit tab = (Unit) ItemBarScreen.tabs.elementAt(screen.tabIndex);
            // Units are matched by level: picking the already selected unit clears the slot, and
            // picking any other unit replaces it.
            ItemBarScreen.selectedTab = ItemBarScreen.selectedTab != null && ItemBarScreen.selectedTab.level == tab.level ? null : tab;
        } else if (screen.focusArea == 0) {
            if (screen.itemIndex < 0 || screen.itemIndex >= ItemBarScreen.items.size()) {
                return;
            }
            ItemInfo item = (ItemInfo) ItemBarScreen.items.elementAt(screen.itemIndex);
            // Items are compared by reference, so an equal copy does not count as slotted.
            if (ItemBarScreen.primaryItem == item) {
                ItemBarScreen.primaryItem = null;
            } else if (ItemBarScreen.secondaryItem == item) {
                ItemBarScreen.secondaryItem = null;
            } else if (ItemBarScreen.tertiaryItem == item) {
                ItemBarScreen.tertiaryItem = null;
            } else if (screen.mode == 4) {
                if (GameResources.findEntity(item.id).category == ItemDef.SECONDARY_CATEGORY) {
                    ItemBarScreen.secondaryItem = item;
                } else {
                    ItemBarScreen.primaryItem = item;
                }
            } else if (screen.mode == 1) {
                if (ItemBarScreen.primaryItem == null) {
                    ItemBarScreen.primaryItem = item;
                } else if (ItemBarScreen.secondaryItem == null) {
                    ItemBarScreen.secondaryItem = item;
                } else {
                    ItemBarScreen.tertiaryItem = item;
                }
            } else {
                ItemBarScreen.primaryItem = item;
            }
        } else {
            return;
        }
        screen.animTicks = 6;
    }
}
