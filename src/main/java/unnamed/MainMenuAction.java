/*
 * Passes the owning MenuScreen to the static MenuScreen.activate, which opens its selected entry.
 */
package unnamed;

/**
 * Left soft key of the in-game menu: opens the selected entry.
 */
public final class MainMenuAction implements Action {
    final MenuScreen owner;

    MainMenuAction(MenuScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        MenuScreen.activate(this.owner);
    }
}
