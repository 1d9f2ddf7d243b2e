/*
 * Builds a notice from one text: the constructor splits it once into lines for the history list
 * and keeps at most the first two for the top of the screen. run is called once per update and
 * takes the notice off GameSession.buffList after 60 calls, while draw paints the kept lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A notice shown across the top of the world for a while (GameSession.buffList) and kept in the
 * notice history (GameSession.cache, listed by GroupList). frames are its lines at the top (one or
 * two); lines are its lines as the history list wraps them.
 */
public final class TextGroup {
    public String text;
    public String[] frames;
    public String[] lines;
    private int ticks = 60;

    public TextGroup(String text) {
        this.text = text;
        String[] wrapped = Fonts.fonts[0].wrap(text, GameCanvas.screenWidth - 8);
        if (wrapped.length > 2) {
            frames = new String[]{wrapped[0], wrapped[1]};
        } else {
            frames = wrapped;
        }
        lines = wrapped;
    }

    /** Counts the notice down; at the end it leaves the top of the screen. */
    public final void run() {
        if (--ticks <= 0) {
            GameSession.buffList.removeElement(this);
        }
    }

    public final void draw(Graphics g) {
        // Lines start at 18 instead of 1 when the world shows a banner bar, and sit 17 pixels
        // apart.
        int y = (GameCanvas.world != null && GameCanvas.world.bannerBar != null) ? 18 : 1;
        for (int i = 0; i < frames.length; i++) {
            Fonts.fonts[0].drawString(g, frames[i], GameCanvas.centerX, y + i * 17, 2);
        }
    }
}
