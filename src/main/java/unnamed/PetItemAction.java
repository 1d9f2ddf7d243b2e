/*
 * The first press shows the pet's name as a tip at the cell's position; a press while a tip is
 * shown opens the item menu instead.
 */
package unnamed;

/**
 * Fire on a pet cell of the bag: its name, then (pressed again) the item menu.
 */
public final class PetItemAction implements Action {
    private final PageScreen screen;
    private final Enemy pet;
    private final int index;

    PetItemAction(PageScreen screen, Enemy pet, int index) {
        this.screen = screen;
        this.pet = pet;
        this.index = index;
    }

    public final void execute() {
        if (this.screen.tipShown) {
            this.screen.openItemMenu();
            return;
        }
        // The position inside a 42-cell page: with 6 columns, index 50 is cell 8, which is column
        // 2 and row 1, so x is 2 cell widths and y is 1 cell height.
        int cell = this.index % 42;
        int x = cell % this.screen.columns * this.screen.cellWidth;
        int y = cell / this.screen.columns * this.screen.cellHeight;
        PageScreen.showTipFor(this.screen, this.pet.name, x, y);
    }
}
