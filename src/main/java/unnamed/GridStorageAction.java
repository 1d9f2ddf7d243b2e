/*
 * Toggles an item in the player's side of a trade on the exchange page, based on where the cursor
 * is.
 */
package unnamed;

import java.util.Vector;

/**
 * Fire on the exchange page of the grid screen: offers the own unit or consumable under the cursor
 * (bottom row), or takes back an entry of the own offer (left half).
 */
public final class GridStorageAction implements Action {
    private final GridMenuScreen owner;

    GridStorageAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GridMenuScreen screen = this.owner;
        int row = screen.cursor / screen.columns;
        int col = screen.cursor % screen.columns;
        // In the bottom row, the first columns are the units in Enemy.inventory, sent as kind 0
        // with their level. The columns after them are the records that have uses left and are
        // visible, sent as kind 1 with their array index.
        if (row == screen.rows - 1) {
            if (col < Enemy.inventory.size()) {
                Connection.getInstance().toggleTradeItem((byte) 0, ((Unit) Enemy.inventory.elementAt(col)).level);
                return;
            }
            // For example, with 2 units, column 4 is n = 2, which is the third record that counts.
            int n = col - Enemy.inventory.size();
            for (int i = 0; i < MapUnit.records.length; i++) {
                if (MapUnit.records[i].total - MapUnit.records[i].uses > 0 && MapUnit.records[i].visible) {
                    if (n == 0) {
                        Connection.getInstance().toggleTradeItem((byte) 1, i);
                        return;
                    }
                    n--;
                }
            }
        } else if (col < 3) {
            int index = row * 3 + col;
            Vector offer = GameCanvas.world.player.history;
            if (index < offer.size()) {
                Object entry = offer.elementAt(index);
                if (entry instanceof Unit) {
                    Connection.getInstance().toggleTradeItem((byte) 0, ((Unit) entry).level);
                } else {
                    // An offered entry that is not a Unit is taken to be a Record and is sent back
                    // as kind 2 with its slot.
                    Connection.getInstance().toggleTradeItem((byte) 2, ((Record) entry).slot);
                }
            }
        }
    }
}
