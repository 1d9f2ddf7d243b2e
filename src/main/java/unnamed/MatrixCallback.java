/*
 * Sends the count grid with sendRecipe, then empties the screen's buildingList and refreshes the
 * recipe columns so the slots show as empty.
 */
package unnamed;

/**
 * Closing the recipe notice (type 28): sends the counts per requirement row and empties the recipe slots.
 */
public final class MatrixCallback implements Action {
    private final PageScreen screen;
    private final byte[][] grid;

    MatrixCallback(PageScreen screen, byte[][] grid) {
        this.screen = screen;
        this.grid = grid;
    }

    public final void execute() {
        Connection.getInstance().sendRecipe(this.grid);
        this.screen.buildingList.removeAllElements();
        PageScreen.refreshRecipeColumns(this.screen);
    }
}
