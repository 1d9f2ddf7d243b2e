/*
 * Runs PageScreen.openCraftMenu on the page screen given at construction and holds no other state.
 */
package unnamed;

/**
 * Centre key of the craft tab (type 26): add the item under the cursor or take a slot back.
 */
public final class CraftSelectAction implements Action {
    private final PageScreen screen;

    CraftSelectAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen.openCraftMenu(this.screen);
    }
}
