/*
 * Reads the selection from the parent action's owner screen and the list from the parent's items,
 * then sends the entry's level through auctionClaim.
 */
package unnamed;

/**
 * Collects the selected entry of the auction tab that holds the player's won or returned items.
 */
public final class SelectedItemAction implements Action {
    final OptionsMenuAction parent;

    SelectedItemAction(OptionsMenuAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        int index = this.parent.owner.selectedIndex;
        // An index out of range, an empty list included, sends nothing.
        if (index < 0 || index >= this.parent.items.size()) {
            return;
        }
        Unit unit = (Unit) this.parent.items.elementAt(index);
        Connection.getInstance().auctionClaim(unit.level);
    }
}
