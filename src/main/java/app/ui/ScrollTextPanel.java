package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * ScrollTextPanel - Vertical scrolling text panel.
 * Uses Draw.drawTitleFrame for the border.
 */
public final class ScrollTextPanel extends BaseScreen {

    private static ScrollTextPanel instance;

    // Scroll state
    private int maxScroll = 10000;
    private int targetScroll;
    private int scrollOffset;
    private int scrollVelocity;
    private int scrollDelta;
    String[] lines = null;
    private int[] lineStyles; // Font index per line
    private short panelX;
    private short panelY = 20;
    private short panelWidth;
    private short panelHeight;

    private static String[] labels;

    static {
        Static.regClass(30);
        cinitclone();
    }

    public ScrollTextPanel() {
        panelX = 20;
        panelWidth = (short) (GameCanvas.screenWidth - (panelX << 1));
        panelHeight = (short) (GameCanvas.screenHeight - (panelY << 1) - BaseScreen.indicatorSize);

        leftBtn = new Button(
                labels[2],
                new ScrollTextCloseAction(this));

        // Send packet -24 with a zero byte
        Network network = Network.getInstance();
        Packet np = Network.createPacket((byte) -24);
        try {
            np.output.writeByte(0);
        } catch (final Exception ex) {
        }
        network.connection.send(np);

        GameCanvas.resume();
    }

    public static ScrollTextPanel getInstance() {
        if (instance == null) {
            instance = new ScrollTextPanel();
        }
        return instance;
    }

    public final void setText(String text) {
        lines = FontSet.regular[0].wrap(text, panelWidth - 11);

        // Parse style markers
        lineStyles = new int[lines.length];
        int currentStyle = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(labels[3])) {
                lines[i] = lines[i].substring(3);
                currentStyle = 0;
            } else if (lines[i].startsWith(labels[1])) {
                lines[i] = lines[i].substring(3);
                currentStyle = 1;
            }
            lineStyles[i] = currentStyle;
        }

        // Calculate max scroll
        maxScroll = lines.length * 13 - (panelHeight - 35);
        GameCanvas.pause();
    }

    public final boolean onKeyPressed(final int key) {
        return super.onKeyPressed(key);
    }

    public final void render(final Graphics g) {
        // Background
        GameCanvas.world.render(g);

        // Draw panel border
        g.translate(panelX, panelY);
        Draw.drawTitleFrame(g, 0, 0, panelWidth, panelHeight);

        // Title
        FontSet.title.drawString(g, labels[0], panelWidth / 2, 6, 2);

        // Clip region for text
        g.translate(0, 30);
        g.setClip(0, -2, panelWidth - 4, panelHeight - 32);
        g.translate(0, -scrollOffset);

        // Draw text lines with style fonts
        if (lines != null) {
            final int startLine = scrollOffset / 13;
            int endLine = startLine + (panelHeight - 35) / 13 + 2;
            if (endLine > lines.length) {
                endLine = lines.length;
            }

            for (int i = startLine; i < endLine; i++) {
                FontSet font = (lineStyles[i] == 0) ? FontSet.plain : FontSet.regular[0];
                font.drawString(g, lines[i], 7, i * 13, 0);
            }
        }

        super.render(g);
    }

    public final void activate() {
        super.activate();
    }

    public final void onLeave() {
        // Smooth scrolling
        if (scrollOffset != targetScroll) {
            scrollDelta = (targetScroll - scrollOffset) << 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 0x0F;
        }

        // Input
        boolean touchHandled = false;

        if (GameCanvas.keyHeld[8]) { // DOWN
            targetScroll += 13;
            touchHandled = true;
        }
        if (GameCanvas.keyHeld[2]) { // UP
            targetScroll -= 13;
            touchHandled = true;
        }

        if (touchHandled) {
            if (targetScroll > maxScroll) {
                targetScroll = maxScroll;
            }
            if (targetScroll < 0) {
                targetScroll = 0;
            }
        }

        super.onLeave();
    }

    static void resetInstance() {
        instance = null;
    }

    public static void cinitclone() {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '\t';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        outer:
        while (length > 0) {
            pos++;
            String part = data.substring(pos, pos + chunk);
            int state = -1;
            while (true) {
                String value = decode(toChars(part));
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunk = '\u0004';
                        pos = -1;
                        break;
                }
                pos++;
                part = data.substring(pos, pos + chunk);
                state = 0;
            }
        }
        labels = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x37;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 124;
                    break;
                case 4:
                    key = 126;
                    break;
                case 5:
                    key = 47;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        instance = null;
        labels = null;
    }
}
