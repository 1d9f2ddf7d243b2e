/*
 * Makes the grid's underlying screen the wheel's overlay, then shows the shared wheel screen.
 */
package unnamed;

/**
 * Left soft key of the storage grid: opens the wheel over the screen the grid was opened over,
 * with the selected item as its stake (SpinWheelScreen sends InventoryScreen2.selected).
 */
public final class InventoryLeftAction implements Action {
    final InventoryScreen2 screen;

    InventoryLeftAction(InventoryScreen2 screen) {
        this.screen = screen;
    }

    public final void execute() {
        // The overlay is set before show, so the wheel opens over the right screen.
        SpinWheelScreen.getInstance().overlay = this.screen.child;
        SpinWheelScreen.getInstance().show();
    }
}
