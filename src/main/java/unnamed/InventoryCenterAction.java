/*
 * Right soft key of the storage grid: it shows the screen the grid was opened over, or the world
 * if there is none.
 */
package unnamed;

/**
 * Right soft key of the storage grid: goes back to the screen it was opened over.
 */
public final class InventoryCenterAction implements Action {
    final InventoryScreen2 screen;

    InventoryCenterAction(InventoryScreen2 screen) {
        this.screen = screen;
    }

    public final void execute() {
        if (this.screen.child != null) {
            this.screen.child.show();
        } else {
            GameCanvas.world.show();
        }
    }
}
