/*
 * Shows the detail of one type-24 entry, anchored at that entry's cell in the grid.
 */
package unnamed;

/**
 * Fire on an entry of the type-24 list: its detail.
 */
public final class BuildingTypeAction implements Action {
    private final PageScreen screen;
    private final int index;

    BuildingTypeAction(PageScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    public final void execute() {
        // Cells are numbered row by row: with 4 columns, index 6 is column 2 of row 1, so x is two
        // cell widths and y is one cell height.
        int x = this.index % this.screen.columns * this.screen.cellWidth;
        int y = this.index / this.screen.columns * this.screen.cellHeight;
        this.screen.showBuildingInfo((BuildingRef) this.screen.buildingTypes.elementAt(this.index), x, y);
    }
}
