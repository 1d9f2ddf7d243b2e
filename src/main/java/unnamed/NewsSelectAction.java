/*
 * Returns to the world view; nothing is sent to the server and no state changes.
 */
package unnamed;

/**
 * Centre key of the news tab (type 6): the news are read-only, so it closes the panel.
 */
public final class NewsSelectAction implements Action {

    NewsSelectAction() {
    }

    public final void execute() {
        GameCanvas.world.show();
    }
}
