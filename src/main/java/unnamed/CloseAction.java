/*
 * Clears the titled panel's child and shows the world it was given, or GameCanvas.world when it
 * was built without one.
 */
package unnamed;

/**
 * Closes the image dialog and goes back to the world.
 */
final class CloseAction implements Action {
    private final GameSession world;
    private final TextField2 button;

    CloseAction() {
        this(null, null);
    }

    CloseAction(GameSession world, TextField2 button) {
        this.world = world;
        this.button = button;
    }

    public final void execute() {
        TitledPanel.getInstance().child = null;
        (this.world != null ? this.world : GameCanvas.world).show();
    }
}
