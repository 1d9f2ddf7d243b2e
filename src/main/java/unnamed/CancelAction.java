/*
 * Always closes the dialog. When built with a slot window, it then shows that window's overlay
 * screen, or the world if there is no overlay.
 */
package unnamed;

/**
 * Cancel: closes the open dialog; on the slot window (ItemBarScreen) it closes the window and
 * goes back to the screen under it.
 */
public final class CancelAction implements Action {
    private final ItemBarScreen screen;

    CancelAction() {
        this.screen = null;
    }

    CancelAction(ItemBarScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        // The no-argument constructor leaves screen null, so that form only closes the dialog.
        if (this.screen != null) {
            if (this.screen.overlay != null) {
                this.screen.overlay.show();
            } else {
                GameCanvas.world.show();
            }
        }
    }
}
