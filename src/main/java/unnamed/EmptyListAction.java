/*
 * Clears the page screen's tip first, then switches to the world screen.
 */
package unnamed;

/**
 * Runs when the "nothing to list" message of the upgrade/craft tabs is closed: back to the world.
 */
public final class EmptyListAction implements Action {
    private final PageScreen screen;

    EmptyListAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.hideTip();
        GameCanvas.world.show();
    }
}
