/*
 * A stateless action that shows the in-game main menu instance.
 */
package unnamed;

/**
 * Run when the message of ShowPanelAction (or MenuAction) is closed: opens the in-game main menu.
 */
final class Dialog implements Action {
    Dialog() {
    }

    public final void execute() {
        MenuScreen.getInstance().show();
    }
}
