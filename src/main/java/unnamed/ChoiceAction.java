/*
 * Hands the option vector it holds to the popup menu, passing 2 as it stands.
 */
package unnamed;

import java.util.Vector;

/**
 * The soft key of a screen that offers two actions: opens them as a popup menu.
 */
final class ChoiceAction implements Action {
    private final Vector options;

    ChoiceAction(Vector options) {
        this.options = options;
    }

    public final void execute() {
        GameCanvas.popupMenu.setItems(this.options, 2);
    }
}
