/*
 * Acts as a toggle: in detail mode a press only leaves it; otherwise it builds text for the
 * focused area and, if any was found, wraps it and enters detail mode.
 */
package unnamed;

/**
 * Right soft key of the slot window (ItemBarScreen): shows the description of the focused unit or
 * item, or goes back from it.
 */
public final class SelectAction2 implements Action {
    private final ItemBarScreen screen;

    SelectAction2(ItemBarScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        ItemBarScreen screen = this.screen;
        if (screen.detailMode) {
            screen.detailMode = false;
            return;
        }
        String text = null;
        // focusArea 1 describes the Unit of the selected tab; focusArea 0 looks up the ItemDef of
        // the selected item by its id. Any other area or an index out of range leaves text null.
        if (screen.focusArea == 1 && screen.tabIndex >= 0 && screen.tabIndex < ItemBarScreen.tabs.size()) {
            text = ((Unit) ItemBarScreen.tabs.elementAt(screen.tabIndex)).describeFull(false);
        } else if (screen.focusArea == 0 && screen.itemIndex >= 0 && screen.itemIndex < ItemBarScreen.items.size()) {
            ItemDef type = GameResources.findEntity(((ItemInfo) ItemBarScreen.items.elementAt(screen.itemIndex)).id);
            // Name and description each pass through Unit.prefixLines with an empty prefix before
            // they are joined.
            text = Unit.prefixLines(type.name, "") + Unit.prefixLines(type.description, "");
        }
        if (text != null) {
            // Wrapped 10 pixels narrower than the content, and the description scroll restarts at
            // the top for the new text.
            screen.descLines = Fonts.fonts[0].wrap(text, screen.contentWidth - 10);
            screen.descScroll.reset();
            screen.detailMode = true;
        }
    }
}
