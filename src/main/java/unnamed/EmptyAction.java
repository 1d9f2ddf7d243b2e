/*
 * Returns to the world screen; the grid screen it holds is not consulted.
 */
package unnamed;

/**
 * After the notice that the grid screen has nothing to list: goes back to the game.
 */
public final class EmptyAction implements Action {
    final GridMenuScreen screen;

    EmptyAction(GridMenuScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        GameCanvas.world.show();
    }
}
