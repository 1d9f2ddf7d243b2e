/*
 * Reads the list screen's overlay, clears it, and then shows that screen or the world.
 */
package unnamed;

/**
 * Left soft key of the list screen: closes it and returns to the screen it was opened over, or to
 * the world.
 */
final class CancelCommand implements Action {
    private final ItemListScreen screen;

    CancelCommand(ItemListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        BaseScreen2 previous = ItemListScreen.getOverlay(this.screen);
        // The overlay is cleared before anything is shown, so the list no longer refers to the
        // earlier screen.
        ItemListScreen.clearOverlay(this.screen);
        // An overlay that is the list itself counts as having none, so the world is shown instead.
        if (previous != null && previous != this.screen) {
            previous.show();
        } else {
            GameCanvas.world.show();
        }
    }
}
