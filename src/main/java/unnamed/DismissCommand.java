/*
 * Looks up the screen the panel was opened over, detaches the panel's child, and shows that
 * screen, or the world when there was none.
 */
package unnamed;

/**
 * Left soft key of a titled panel: closes it and returns to the screen it was opened over.
 */
final class DismissCommand implements Action {
    private final TitledPanel panel;

    DismissCommand(TitledPanel panel) {
        this.panel = panel;
    }

    public final void execute() {
        BaseScreen2 previous = TitledPanel.getPrevious(this.panel);
        this.panel.child = null;
        if (previous != null) {
            previous.show();
        } else {
            GameCanvas.world.show();
        }
    }
}
