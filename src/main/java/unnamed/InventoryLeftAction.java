package unnamed;

/**
 * Left soft key of the storage grid: shows the information of the selected item.
 */
public final class InventoryLeftAction implements Action {
    final InventoryScreen2 screen;

    InventoryLeftAction(InventoryScreen2 screen) {
        this.screen = screen;
    }

    public final void execute() {
        InventoryScreen2.useSelectedItem();
    }
}
