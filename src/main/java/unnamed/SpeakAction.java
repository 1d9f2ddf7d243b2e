/*
 * Closes the popup and submits the stored name through the world's submitInput; the title is
 * stored but not read in this class.
 */
package unnamed;

/**
 * An entry of the world's entry list with a short text: the player says its name.
 */
final class SpeakAction implements Action {
    private final GameSession world;
    private final String title;
    private final String name;

    SpeakAction(GameSession world, String title, String name) {
        this.world = world;
        this.title = title;
        this.name = name;
    }

    public final void execute() {
        GameCanvas.popupMenu.visible = false;
        this.world.submitInput(this.name);
    }
}
