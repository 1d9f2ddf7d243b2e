/*
 * Hides the popup before running the entry, so an entry that shows a menu again is not hidden
 * afterwards. An index outside the item list runs nothing.
 */
package unnamed;

/**
 * Left soft key and fire key of the popup menu: closes the menu and runs the selected entry.
 */
final class ListConfirmAction implements Action {
    private final ListScreen menu;

    ListConfirmAction(ListScreen menu) {
        this.menu = menu;
    }

    public final void execute() {
        this.menu.visible = false;
        if (this.menu.selected >= 0 && this.menu.selected < this.menu.items.size()) {
            ((MenuItem) this.menu.items.elementAt(this.menu.selected)).action.execute();
        }
    }
}
