/*
 * Builds the context popup for an InventoryScreen. Entries depend on the current tab's section,
 * the selection, the collapsed and list modes, the item-set index and the per-tab tabWidths and
 * tabHeights values. Every entry's action gets this object, so it can reach the screen through the
 * state field. Captions come from labels, which cinitclone fills at class load.
 */
package unnamed;

import java.util.Vector;

public final class ListMenuAction implements Action {

    ListMenuAction(InventoryScreen parent) {
        state = parent;
    }

   
    public final void execute() {
        // Any detail view is switched off before the menu is rebuilt.
        state.showingDetail = false;
        Vector menu = new Vector();

        // Entry-specific items need a tab that is not collapsed, a non-empty section vector and a
        // selected index of 0 or more.
        if (!InventoryScreen.isCollapsed(state) && ((Vector) InventoryScreen.sections.elementAt(InventoryScreen.getTabIndex(state))).size() > 0 && state.selectedIndex >= 0) {
            if (state.selectedIndex < 0) {
                return;
            }
            Unit entry;
            // If the selected Unit's detail equals the player's name, neither the info entry nor
            // the panel entry is added.
            if ((entry = (Unit) ((Vector) InventoryScreen.sections.elementAt(InventoryScreen.getTabIndex(state))).elementAt(state.selectedIndex)).detail.equals(GameCanvas.world.player.name)) {
            } else {
                menu.addElement(new MenuItem(labels[4], new ShowInfoAction(this, entry)));
                if (state.canUseSelected()) {
                    menu.addElement(new MenuItem(labels[7], new OpenPanelAction(this, entry)));
                }
            }
        }

        if (InventoryScreen.isListMode(state)) {
            menu.addElement(new MenuItem(labels[6], new MoveAction(this)));
        }

        // Copy appears for every item set except index 0 and paste for every set except index 1,
        // so set 0 shows only paste, set 1 only copy, and any other index shows both.
        if (InventoryScreen.getItemSetIndex(state) != 0) {
            menu.addElement(new MenuItem(labels[5], new CopyAction(this)));
        }

        if (InventoryScreen.getItemSetIndex(state) != 1) {
            menu.addElement(new MenuItem(labels[2], new PasteAction(this)));
        }

        if (((Vector) InventoryScreen.sections.elementAt(InventoryScreen.getTabIndex(state))).size() > 0) {
            menu.addElement(new MenuItem(labels[1], new ClearAction2(this)));
        }

        // tabHeights acts as a position below tabWidths: with a width of 3, down appears for
        // heights 0 and 1 and up for 1 and 2, while a width of 0 shows neither.
        if (InventoryScreen.tabWidths[InventoryScreen.getTabIndex(state)] > 0) {
            if (InventoryScreen.tabHeights[InventoryScreen.getTabIndex(state)] < InventoryScreen.tabWidths[InventoryScreen.getTabIndex(state)] - 1) {
                menu.addElement(new MenuItem(labels[3], new DownAction(this)));
            }

            if (InventoryScreen.tabHeights[InventoryScreen.getTabIndex(state)] > 0) {
                menu.addElement(new MenuItem(labels[0], new UpAction(this)));
            }
        }

        GameCanvas.popupMenu.setItems(menu, 0);
    }
    final InventoryScreen state;
    
    private static String labels[];

    public static void cinitclone() {
        String temp2[] = new String[8];
        int st = 0;
        String temp = "";
        int j = "".length();
        int ft = 11;
        int i = -1;
        boolean secondPart = false;
        for (int k = 0; k < temp2.length; k++) temp2[k] = "";
        // each chunk's length is stored in the character just before it
        while (j > 0) {
            i++;
            temp2[st++] = decode(temp.substring(i, i + ft));
            if ((i += ft) < j) {
                ft = temp.charAt(i);
                continue;
            }
            // secondPart makes the loop restart only once, on the second source with a first chunk
            // of 3 characters, and ends it when that source is used up.
            if (secondPart) break;
            // the remaining labels are packed into a second string
            temp = "";
            j = "".length();
            ft = 3;
            i = -1;
            secondPart = true;
        }
        labels = temp2;
    }

    private static String decode(String s) {
        char[] temp1 = s.toCharArray();
        if (temp1.length < 2) temp1[0] ^= 18;
        for (int k = 0, l = temp1.length; k < l; k++) {
            char key;
            switch (k % 7) {
                case 0 : key = '4'; break;
                case 1 : key = ':'; break;
                case 2 : key = '5'; break;
                case 3 : key = ':'; break;
                case 4 : key = 'B'; break;
                case 5 : key = 'Q'; break;
                default: key = '\022'; break;
            }
            temp1[k] = (char) (temp1[k] ^ key);
        }
        return new String(temp1).intern();
    }

    public static void clears() {
        labels = null;
    }

    static {
        Static.regClass(0x76);
        cinitclone();
    }

}
