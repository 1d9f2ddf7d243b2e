/*
 * Hides the popup ListScreen by clearing its visible flag, without running any entry.
 */
package unnamed;

/**
 * Right soft key of the popup menu: closes the menu.
 */
final class ListCancelAction implements Action {
    private final ListScreen menu;

    ListCancelAction(ListScreen menu) {
        this.menu = menu;
    }

    public final void execute() {
        this.menu.visible = false;
    }
}
