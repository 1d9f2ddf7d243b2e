package app.menu;

import javax.microedition.lcdui.Graphics;

public final class TextScrollScreen extends BaseScreen
{
    private int scrollOffset;
    private int scrollTarget;
    private int scrollVelocity;
    private int scrollAccel;
    private int maxScroll;
    String[] lines;
    private int[] lineStyles;
    private short originX;
    private short originY;
    private short viewWidth;
    private short viewHeight;
    private static TextScrollScreen instance;
    private static String[] s;
    
    public TextScrollScreen() {
        this.maxScroll = 10000;
        this.lines = null;
        this.originY = 20;
        this.originX = 20;
        this.viewWidth = (short)(GameCanvas.screenWidth - (this.originX << 1));
        this.viewHeight = (short)(GameCanvas.screenHeight - (this.originY << 1) - BaseScreen.commandBarHeight);
        this.middleCommand = new Button(TextScrollScreen.s[2], new ScrollListener(this));
        final Connection connection = Connection.getInstance();
        final NetPacket packet = Connection.createPacket((byte)(-24));
        try {
            packet.output.writeByte(0);
        }
        catch (Exception ex) {}
        connection.sender.send(packet);
        GameCanvas.prepareScene();
    }
    
    public final void setText(final String s) {
        this.lines = Fonts.regular[0].wrap(s, this.viewWidth - 11);
        int style = 0;
        this.lineStyles = new int[this.lines.length];
        for (int i = 0; i < this.lines.length; ++i) {
            if (this.lines[i].startsWith(TextScrollScreen.s[3])) {
                style = 0;
                this.lines[i] = this.lines[i].substring(3);
            }
            else if (this.lines[i].startsWith(TextScrollScreen.s[1])) {
                this.lines[i] = this.lines[i].substring(3);
                style = 1;
            }
            this.lineStyles[i] = style;
        }
        this.maxScroll = this.lines.length * 13 - (this.viewHeight - 35);
        GameCanvas.pauseScene();
    }
    
    public final boolean onKey(final int i) {
        return super.onKey(i);
    }
    
    public final void paint(final Graphics graphics) {
        GameCanvas.scene.paint(graphics);
        graphics.translate(this.originX, this.originY);
        Assets.drawPanel(graphics, 0, 0, this.viewWidth, this.viewHeight);
        Fonts.title.drawString(graphics, TextScrollScreen.s[0], this.viewWidth / 2, 6, 2);
        graphics.translate(0, 30);
        graphics.setClip(0, -2, this.viewWidth - 4, this.viewHeight - 32);
        graphics.translate(0, -this.scrollOffset);
        if (this.lines != null) {
            final int first = this.scrollOffset / 13;
            int last;
            if ((last = first + (this.viewHeight - 35) / 13 + 2) > this.lines.length) {
                last = this.lines.length;
            }
            for (int i = first; i < last; ++i) {
                ((this.lineStyles[i] == 0) ? Fonts.highlight : Fonts.regular[0]).drawString(graphics, this.lines[i], 7, i * 13, 0);
            }
        }
        super.paint(graphics);
    }
    
    public final void show() {
        super.show();
    }
    
    public final void hide() {
        int moved = 0;
        final TextScrollScreen textScrollScreen;
        if ((textScrollScreen = this).scrollOffset != textScrollScreen.scrollTarget) {
            textScrollScreen.scrollAccel = textScrollScreen.scrollTarget - textScrollScreen.scrollOffset << 2;
            textScrollScreen.scrollVelocity += textScrollScreen.scrollAccel;
            textScrollScreen.scrollOffset += textScrollScreen.scrollVelocity >> 4;
            textScrollScreen.scrollVelocity &= 0xF;
        }
        if (GameCanvas.keysHeld[8]) {
            this.scrollTarget += 13;
            moved = 1;
        }
        if (GameCanvas.keysHeld[2]) {
            this.scrollTarget -= 13;
            moved = 1;
        }
        if (moved != 0) {
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }
        super.hide();
    }
    
    public static TextScrollScreen getInstance() {
        if (TextScrollScreen.instance == null) {
            return TextScrollScreen.instance = new TextScrollScreen();
        }
        return TextScrollScreen.instance;
    }
    
    static void reset() {
        TextScrollScreen.instance = null;
    }
    
    static {
        Static.regClass(30);
        cinitclone();
    }
    
    // Fills the string table from the packed data.
    public static void cinitclone() {
        final String[] result = new String[4];
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '\t';
        int pos = -1;
        for (int i = 0; i < result.length; i++) result[i] = "";
        outer: while (length > 0) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            int state = -1;
            while (true) {
                final String value = decode(unmask(part));
                switch (state) {
                    case 0:
                        result[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        result[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        partLength = '\u0004';
                        pos = -1;
                        break;
                }
                pos++;
                part = data.substring(pos, pos + partLength);
                state = 0;
            }
        }
        TextScrollScreen.s = result;
    }
    
    private static char[] unmask(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x37;
        }
        return chars;
    }
    
    private static String decode(final char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            int key;
            switch (i % 7) {
                case 0: {
                    key = 66;
                    break;
                }
                case 1: {
                    key = 49;
                    break;
                }
                case 2: {
                    key = 78;
                    break;
                }
                case 3: {
                    key = 124;
                    break;
                }
                case 4: {
                    key = 126;
                    break;
                }
                case 5: {
                    key = 47;
                    break;
                }
                default: {
                    key = 55;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static void clears() {
        TextScrollScreen.instance = null;
        TextScrollScreen.s = null;
    }
}
