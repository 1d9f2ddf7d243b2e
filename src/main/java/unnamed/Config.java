/*
 * A countdown holder. update sets finished once the clock reaches endTime, and draw paints the
 * text and the time left on a black box sized to the line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A countdown shown over a map object until its end time: the server's text and the time left.
 */
public final class Config {
    public long endTime;
    public String text;
    public boolean finished;

    public Config(long endTime, String text) {
        this.endTime = endTime;
        this.text = text;
    }

    public final void update() {
        if (System.currentTimeMillis() >= endTime) {
            finished = true;
        }
    }

    public final void draw(Graphics g, int x, int y) {
        // The milliseconds left are divided down to whole seconds, so 2500 ms shows as 2; after
        // the end time the value goes negative.
        int left = (int) ((endTime - System.currentTimeMillis()) / 1000L);
        String line = new StringBuffer(text).append(' ').append(TimerEntry.formatTime(left)).toString();
        // The width is the line plus 3 pixels on each side, which matches the x + 3 text offset.
        int w = Fonts.fonts[0].stringWidth(line) + 6;
        g.setColor(0);
        g.fillRect(x, y, w, Fonts.fonts[0].height + 2);
        Fonts.fonts[0].drawString(g, line, x + 3, y + 1, 0);
    }
}
