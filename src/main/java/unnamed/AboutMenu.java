/*
 * Joins the midlet's name and version with a single space and hands the text to the canvas message
 * box each time the entry runs.
 */
package unnamed;

import NorveFen.GameMidlet;

/**
 * Helper settings menu (MenuBuilder.showSettingsMenu), second entry: shows the application's name
 * and version.
 */
final class AboutMenu implements Action {
    AboutMenu() {
    }

    public final void execute() {
        GameCanvas.showMessage(new StringBuffer(String.valueOf(GameMidlet.appName)).append(' ').append(GameMidlet.appVersion).toString());
    }
}
