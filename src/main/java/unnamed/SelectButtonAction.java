/*
 * Shows the world screen again; the TextScreen passed in is not kept.
 */
package unnamed;

/**
 * The text page's key: leaves the page for the world.
 */
final class SelectButtonAction implements Action {
    SelectButtonAction(TextScreen screen) {
    }

    public final void execute() {
        GameCanvas.world.show();
    }
}
