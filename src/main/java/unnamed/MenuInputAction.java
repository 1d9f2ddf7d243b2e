/*
 * Reads the input dialog's text, closes the dialog, then sends the text with the menu id and type
 * through Connection.menuText. The text is sent as typed, without trimming.
 */
package unnamed;

/**
 * The submit of a text the server asked for: sends the typed text.
 */
final class MenuInputAction implements Action {
    private final GameSession world;
    private final int menuId;
    private final byte menuType;

    MenuInputAction(GameSession world, int menuId, byte menuType) {
        this.world = world;
        this.menuId = menuId;
        this.menuType = menuType;
    }

    public final void execute() {
        String text = GameCanvas.inputDialog.frame.text;
        GameCanvas.closeDialog();
        Connection.getInstance().menuText(this.menuId, this.menuType, text);
    }
}
