/*
 * Shows the shared MenuScreen instance whenever the world's left soft key fires.
 */
package unnamed;

/**
 * The world's left soft key: the game menu.
 */
final class LeftKeyAction implements Action {
    private final GameSession world;

    LeftKeyAction(GameSession world) {
        this.world = world;
    }

    public final void execute() {
        MenuScreen.getInstance().show();
    }
}
