/*
 * From the top list (openedIndex -1) returns to the world. Otherwise it restores the top list: the
 * opened entry becomes the selection, and the item count, scroll range and scroll target are
 * recomputed.
 */
package unnamed;

/**
 * Right soft key of the in-game menu: from a submenu goes back to the top list (on the entry that
 * was opened); from the top list closes the menu and returns to the world.
 */
final class MainMenuBack implements Action {
    private final MenuScreen menu;

    MainMenuBack(MenuScreen menu) {
        this.menu = menu;
    }

    public final void execute() {
        MenuScreen menu = this.menu;
        if (menu.openedIndex == -1) {
            GameCanvas.world.show();
            return;
        }
        menu.selectedIndex = menu.openedIndex;
        menu.openedIndex = -1;
        menu.itemCount = MenuScreen.getMenuItems(menu).length;
        menu.maxScroll = menu.itemCount * menu.rowHeight - menu.menuHeight;
        if (menu.maxScroll < 0) {
            menu.maxScroll = 0;
        }
        // Centres the selected row, then clamps to 0..maxScroll. For example, 10 rows of 20 pixels
        // in a 100-pixel menu give maxScroll 100, and row 7 gives 140 - 50 = 90.
        menu.scrollTarget = menu.selectedIndex * menu.rowHeight - menu.menuHeight / 2;
        if (menu.scrollTarget < 0) {
            menu.scrollTarget = 0;
        }
        if (menu.scrollTarget > menu.maxScroll) {
            menu.scrollTarget = menu.maxScroll;
        }
    }
}
