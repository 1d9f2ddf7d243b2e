/*
 * Asks to take the entry under the cursor on the catalogue page. It does nothing when the cursor
 * is past the end, shows a notice when the bag is full, and otherwise finds the owned entry of the
 * selected tab and asks for confirmation.
 */
package unnamed;

/**
 * Left soft key of the catalogue page of the grid screen: asks to take the owned entry of the open
 * tab that is under the cursor.
 */
public final class GridSelectionAction implements Action {
    private final GridMenuScreen owner;

    GridSelectionAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.hideTooltip();
        // This is only a first bound: the cursor counts only the matching entries, so it can still
        // pass them and then nothing is shown.
        if (this.owner.cursor >= GameResources.pendingEntities.size()) {
            return;
        }
        if (GameCanvas.world.player.isBagFull()) {
            GameCanvas.showMessage("");
            return;
        }
        // The cursor counts only owned entries of the selected tab; for example, cursor 1 picks
        // the second such entry, skipping entries of other tabs.
        int matched = 0;
        int size = GameResources.pendingEntities.size();
        for (int index = 0; index < size; ++index) {
            ItemDef def = (ItemDef) GameResources.pendingEntities.elementAt(index);
            if (def.tab != GridMenuScreen.selectedSlot || !def.owned) {
                continue;
            }
            if (matched == this.owner.cursor) {
                GameCanvas.showMessage("", new ItemConfirmAction(def));
                return;
            }
            ++matched;
        }
    }
}
