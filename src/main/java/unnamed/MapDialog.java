/*
 * An overlay that becomes GameCanvas's active dialog on activate. Each update handles one key: 4
 * and 6 step selectedValue down (not below 0) and up, 5 stores the value as the mapId of a new
 * Particle in GameSession.font and closes, and 13 closes without choosing. paint dims the screen,
 * centres Transition.mapImage when it is loaded and writes the number at the top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The world map over the game, from the main menu: shows the map and lets the player pick the
 * destination (the map GameSession.font is on), with keys 4/6 and fire.
 */
public final class MapDialog extends Overlay {
    public boolean visible;
    public int selectedValue;

    public final void reset() {
        this.visible = false;
        this.selectedValue = 0;
        // Closes the dialog only while it is still the active one, so another open dialog is left
        // alone.
        if (GameCanvas.activeDialog == this) {
            GameCanvas.closeDialog();
        }
    }

    public final void activate() {
        GameCanvas.activeDialog = this;
    }

    public final void update() {
        if (GameCanvas.consumeKey(4) && this.selectedValue > 0) {
            this.selectedValue--;
        } else if (GameCanvas.consumeKey(6)) {
            this.selectedValue++;
        } else if (GameCanvas.consumeKey(5)) {
            (GameSession.font = new Particle()).mapId = (short) this.selectedValue;
            reset();
        } else if (GameCanvas.consumeKey(13)) {
            reset();
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.dimBackground(g);
        if (Transition.mapImage != null) {
            g.drawImage(Transition.mapImage, GameCanvas.centerX, GameCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
        }
        Fonts.titleFonts[0].drawString(g, String.valueOf(this.selectedValue), GameCanvas.centerX, 10, 2);
    }
}
