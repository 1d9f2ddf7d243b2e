/*
 * Opens the unit prompt for the item id of the type-24 entry under the cursor. A cursor at or past
 * the list's end, which includes an empty list, does nothing.
 */
package unnamed;

/**
 * Left soft key of the type-24 list: asks for the amount of the entry under the cursor (sent as message 92).
 */
public final class BuildingListMenuAction implements Action {
    private final PageScreen screen;

    BuildingListMenuAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen screen = this.screen;
        if (screen.cursor < screen.buildingTypes.size()) {
            screen.showUnitPrompt(null, ((BuildingRef) screen.buildingTypes.elementAt(screen.cursor)).itemId);
        }
    }
}
