/*
 * Turns the exchange cursor into a trade toggle. Bottom-row cells index the player's units and
 * then the visible consumable records that have stock left; left-half cells index the own offer,
 * three to a row. Each case sends toggleTradeItem with a kind code and an index, and right-half
 * cells above the bottom row do nothing.
 */
package unnamed;

import java.util.Vector;

/**
 * Centre key of the exchange tab (type 8): offers the unit or consumable under the cursor of the bottom row,
 * or takes back an entry of the own offer (left half). The server answers with the updated offers.
 */
public final class StorageSelectAction implements Action {
    private final PageScreen screen;

    StorageSelectAction(PageScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PageScreen screen = this.screen;
        int row = screen.cursor / screen.columns;
        int col = screen.cursor % screen.columns;
        if (row == screen.rows - 1) {
            // the bottom row lists the own units, then the consumables that are left
            if (col < Enemy.inventory.size()) {
                Unit unit = (Unit) Enemy.inventory.elementAt(col);
                // Kind 0 sends the unit's level field as its argument.
                Connection.getInstance().toggleTradeItem((byte) 0, unit.level);
                return;
            }
            int n = col - Enemy.inventory.size();
            // Skips records with nothing left (total minus uses) or not visible, counting only the
            // shown ones: with 2 units, column 3 is the second shown record. A column past both
            // lists sends nothing.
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
            // the left half is the own offer: a unit goes back, a consumable stack is cleared
            int index = row * 3 + col;
            Vector offer = GameCanvas.world.player.history;
            if (index < offer.size()) {
                Object entry = offer.elementAt(index);
                if (entry instanceof Unit) {
                    Connection.getInstance().toggleTradeItem((byte) 0, ((Unit) entry).level);
                } else {
                    // Any non-Unit offer entry is treated as a Record and sent by its slot with
                    // kind 2.
                    Connection.getInstance().toggleTradeItem((byte) 2, ((Record) entry).slot);
                }
            }
        }
    }
}
