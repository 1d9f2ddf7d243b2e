/*
 * Fire key of the storage grid: it passes the call on to InventoryScreen2.useSelectedItem.
 */
package unnamed;

/**
 * Fire key of the storage grid: shows the information of the selected item.
 */
public final class InventoryRightAction implements Action {
    InventoryRightAction() {
    }

    public final void execute() {
        InventoryScreen2.useSelectedItem();
    }
}
