package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scrollable text display screen.
 */
public final class TextScrollScreen extends BaseScreen2 {

    private static TextScrollScreen instance;

    private int targetOffset;  // scroll - target offset
    private int scrollOffset;  // scroll - displayed offset
    private int scrollVelocity;  // scroll - velocity
    private int scrollDelta;  // scroll - difference
    private int maxOffset = 10000;

    String[] lines = null;
    private int[] lineIndented;
    private short x = 20, y = 20, width, height;

    private static String[] strings;

    static {
        Static.regClass(44);
        cinitclone();
    }

    public static TextScrollScreen getInstance() {
        if (instance == null) return instance = new TextScrollScreen();
        return instance;
    }

    public TextScrollScreen() {
        width = (short) (GameCanvas.screenWidth - (x << 1));
        height = (short) (GameCanvas.screenHeight - (y << 1) - barHeight);
        rightCommand = new MenuItem(strings[1], new ScrollAction(this));

        Connection conn = Connection.getInstance();
        DataReader dr = Connection.createPacket((byte) -24);
        try {
            dr.out.writeByte(0);
        } catch (Exception e) {
        }
        conn.sender.send(dr);
        GameCanvas.refreshBackdrop();
    }

    public final void setText(String text) {
        int width = this.width - 11;
        lines = Fonts.fonts[0].wrap(text, width);

        int line_ofs = 0;
        lineIndented = new int[lines.length];

        // A line prefix switches the font used from that line on
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(strings[3])) {
                lines[i] = lines[i].substring(3);
                line_ofs = 0;
            } else if (lines[i].startsWith(strings[2])) {
                lines[i] = lines[i].substring(3);
                line_ofs = 1;
            }

            lineIndented[i] = line_ofs;
        }

        maxOffset = lines.length * 13 - (height - 35);
        GameCanvas.captureBackdrop();
    }

    public final boolean handleKey(int keyCode) {
        return super.handleKey(keyCode);
    }

    public final void paint(Graphics g) {
        // GameResources the backdrop
        GameCanvas.backdrop.paint(g);

        // Move global origin to this screen's position
        g.translate(x, y);

        GameResources.drawHeaderFrame(g, 0, 0, width, height);

        // Title
        Fonts.titleFonts[0].drawString(g, strings[0], width / 2, 6, 2);

        // Text
        g.translate(0, 30);
        g.setClip(0, -2,  width - 4, height - 32);
        g.translate(0, -scrollOffset);

        if (lines != null) {
            int startLine = scrollOffset / 13;
            int lineCount = startLine + (height - 35) / 13 + 2;

            if (lineCount > lines.length) lineCount = lines.length;

            for (int i = startLine; i < lineCount; i++) {
                (lineIndented[i] == 0 ? Fonts.fonts[0] : Fonts.fonts[0]).drawString(g, lines[i], 7, i * 13, 0);
            }
        }

        // GameResources base BaseScreen2 UI
        super.paint(g);
    }

    public final void onEnter() {
        super.onEnter();
    }

    public final void update() {
        boolean changed = false;

        // Smooth scroll
        if (scrollOffset != targetOffset) {
            scrollDelta = (targetOffset - scrollOffset) << 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 0xf;
        }

        // Scroll
        if (GameCanvas.keyHeld[8]) {
            targetOffset += 13;
            changed = true;
        }

        if (GameCanvas.keyHeld[2]) {
            targetOffset -= 13;
            changed = true;
        }

        if (changed) {
            if (targetOffset > maxOffset) targetOffset = maxOffset;
            if (targetOffset < 0) targetOffset = 0;
        }

        super.update();
    }

    static void reset() {
        instance = null;
    }

    public static void cinitclone() {
        String[] strings = new String[4];
        int index = 0;
        String string = "";
        int length = "".length();
        char delimiter = '\t';
        int offset = -1;
        for (int i = 0; i < strings.length; i++) strings[i] = "";
        outer: while (length > 0) {
            offset++;
            String chunk = string.substring(offset, offset + delimiter);
            int pass = -1;
            while (true) {
                String value = decode(toChars(chunk));
                switch (pass) {
                    case 0:
                        strings[index++] = value;
                        if ((offset += delimiter) < length) {
                            delimiter = string.charAt(offset);
                            break;
                        }
                        break outer;

                    default:
                        strings[index++] = value;
                        if ((offset += delimiter) < length) {
                            delimiter = string.charAt(offset);
                            continue outer;
                        }
                        string = "";
                        length = "".length();
                        delimiter = '\u0002';
                        offset = -1;
                        break;
                }

                offset++;
                chunk = string.substring(offset, offset + delimiter);
                pass = 0;
            }
        }
        TextScrollScreen.strings = strings;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2f;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 7) {
                case 0:
                    key = 34;
                    break;

                case 1:
                    key = 37;
                    break;

                case 2:
                    key = 108;
                    break;

                case 3:
                    key = 94;
                    break;

                case 4:
                    key = 83;
                    break;

                case 5:
                    key = 41;
                    break;

                default:
                    key = 47;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        instance = null;
        strings = null;
    }
}
