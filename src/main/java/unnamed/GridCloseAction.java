/*
 * Closes the grid screen: it hides the tooltip, clears the screen's detail and action lines, then
 * brings the world back.
 */
package unnamed;

/**
 * Right soft key of the grid screen: hides the tooltip, drops the detail and notice lines and
 * returns to the game.
 */
public final class GridCloseAction implements Action {
    private final GridMenuScreen owner;

    GridCloseAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.hideTooltip();
        GridMenuScreen.clearDetailLines(this.owner);
        GridMenuScreen.clearActionLabels(this.owner);
        // The lines are cleared first, so stale text does not show when the screen is opened
        // again.
        GameCanvas.world.show();
    }
}
