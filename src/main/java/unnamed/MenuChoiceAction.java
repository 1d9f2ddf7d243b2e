/*
 * Hides the popup menu first, then reports the choice index together with the server's menu id and
 * menu type through Connection.menuChoice.
 */
package unnamed;

/**
 * An option of a menu the server opened: sends which option was picked.
 */
final class MenuChoiceAction implements Action {
    private final GameSession world;
    private final int menuId;
    private final byte menuType;
    private final int choice;

    MenuChoiceAction(GameSession world, int menuId, byte menuType, int choice) {
        this.world = world;
        this.menuId = menuId;
        this.menuType = menuType;
        this.choice = choice;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        Connection.getInstance().menuChoice(this.menuId, this.menuType, this.choice);
    }
}
