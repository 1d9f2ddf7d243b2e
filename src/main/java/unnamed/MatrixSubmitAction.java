/*
 * Turns the building list of a PageScreen into a grid of counts and hands it to a confirmation.
 * For each item in buildingList it looks for the first Requirement in extraList whose offset puts
 * the item id at most 5 above it, then stores the item count in that requirement's row. The grid
 * and the screen go to a MatrixCallback, which is shown with the target message. An empty building
 * list does nothing.
 */
package unnamed;

public final class MatrixSubmitAction implements Action {
    private PageScreen model;
    private static String target;

    MatrixSubmitAction(PageScreen model) {
        this.model = model;
    }

    public final void execute() {
        PageScreen screen;
        if ((screen = this.model).buildingList.size() != 0) {
            // One row of six bytes for each Requirement: rows are indexed by the requirement's
            // position j, and columns by item.id minus its offset.
            byte[][] grid = new byte[screen.extraList.size()][6];
            int slotCount = screen.buildingList.size();

            for(int i = 0; i < slotCount; ++i) {
                ItemInfo item = (ItemInfo)screen.buildingList.elementAt(i);
                int columnCount = screen.extraList.size();

                for(int j = 0; j < columnCount; ++j) {
                    Requirement column = (Requirement)screen.extraList.elementAt(j);
                    int index;
                    // Example: item id 12 against offset 9 gives index 3, so grid[j][3] receives
                    // the count. The break stops at the first matching requirement, so each item
                    // is written into at most one row.
                    if ((index = item.id - column.offset) <= 5) {
                        // The count is narrowed to a byte, so counts above 127 wrap around.
                        grid[j][index] = (byte)item.count;
                        break;
                    }
                }
            }

            // Only the callback receives the grid; this action itself sends nothing.
            GameCanvas.showMessage(target, new MatrixCallback(screen, grid));
        }
    }

    static {
        Static.regClass(90);
        cinitclone();
    }

    public static void cinitclone() {
        target = decodeXor(toChars(""));
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 99;
        }

        return cs;
    }

    // XOR with a key that depends on the position modulo 7
    private static String decodeXor(char[] cs) {
        for(int i = 0, cl = cs.length; cl > i; i++) {
            switch(i % 7) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 114);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 55);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 80);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 88);
                    break;
                case 4:
                    cs[i] = (char) (cs[i] ^ 110);
                    break;
                case 5:
                    cs[i] = (char) (cs[i] ^ 65);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 99);
                    break;
            }
        }

        return (new String(cs)).intern();
    }

    public static void clears() {
        target = null;
    }
}
