package app.ui;

import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;

public final class TextPopup extends Popup {

    String[] wrappedLines;
    int messageOffset;
    private int frameIndex = 0;
    public boolean hasIcon = true;
    private int offsetY;
    private int textPosY;
    private int viewHeight;
    private int clipHeight;
    private static int scrollTarget;
    private static int scrollVel;
    private static int scrollDelta;
    private static int scrollOffsetY;
    private static int maxScroll;
    static int numLines;
    String[] wrappedTitleLines;
    boolean hasTitle;
    int titleHeight;
    private String message;

    public final void setup(String msg, Button leftCmd, Button rightCmd, Button midCmd) {
        this.message = msg;
        PrintStream out = System.out;
        StringBuffer buffer = new StringBuffer().append(msg);
        buffer.append(strings[0]).append(Help.count);
        if (msg.indexOf(strings[1]) != -1) leftCmd = new Button(strings[2], new CommandListener());
        this.wrappedLines = FontSet.body.wrap(msg, 100);
        this.leftCommand = leftCmd;
        this.rightCommand = rightCmd;
        this.middleCommand = midCmd;
        layout();
        this.messageOffset = numLines;
        this.hasTitle = false;
        scrollTarget = scrollOffsetY = 0;
    }

    final void layout() {
        this.viewHeight = 90;
        this.offsetY = GameCanvas.bottomY - 42;
        this.textPosY = 15;
        if (this.hasIcon) {
            this.viewHeight -= 50;
            this.textPosY += 50;
        }
        this.clipHeight = this.viewHeight;

        // Short texts are centred vertically and the clip shrinks to fit them
        if (this.wrappedLines.length * 13 < this.viewHeight) {
            this.textPosY += this.viewHeight / 2 - this.wrappedLines.length * 13 / 2;
            this.clipHeight -= this.viewHeight - this.wrappedLines.length * 13;
        }

        maxScroll = this.wrappedLines.length * 13 - this.viewHeight;
        if (maxScroll < 0) maxScroll = 0;

        numLines = this.viewHeight / 2 / 13;
    }

    public final void render(Graphics g) {
        GameCanvas.prepareGraphics(g);
        g.translate(0, this.offsetY);
        if (this.hasTitle) {
            GameCanvas.prepareGraphics(g);
            int titleTop = GameCanvas.bottomY - this.titleHeight / 2 - 20;
            if (titleTop <= 10) titleTop = 10;
            GameResources.drawTiledFrame(g, 20, titleTop, GameCanvas.screenWidth - 40, this.titleHeight + 20);
            for (int i = 0; i < this.wrappedTitleLines.length; i++) {
                FontSet.body.draw(g, this.wrappedTitleLines[i], GameCanvas.centerX, titleTop + 10 + i * 20, 2);
            }
            for (int i = 0; i < this.wrappedLines.length; i++) {
                FontSet.sizes[0].draw(g, this.wrappedLines[i], GameCanvas.centerX, titleTop + 42 + (this.wrappedTitleLines.length - 1) * 20 + i * 20 - 4, 2);
            }
            g.translate(0, this.offsetY);
        } else {
            GameResources.drawTiledFrame(g, GameCanvas.centerX - 70, 12, 140, 100);
            if (this.hasIcon) {
                g.drawRegion(GameResources.cornerImage, 0, 0, 25, 25, iconTransforms[this.frameIndex], GameCanvas.centerX, 47, 3);
            }
            g.translate(0, this.textPosY);
            g.setClip(0, 0, GameCanvas.screenWidth, this.clipHeight);
            g.translate(0, -scrollOffsetY);
            for (int j = 0; j < this.wrappedLines.length; j++) {
                FontSet.body.draw(g, this.wrappedLines[j], GameCanvas.centerX, j * 13, 2);
            }
        }
        super.render(g);
    }

    public final void update() {
        if (Help.count > 0) {
            if (Help.count == 1) GameCanvas.activePopup = null;
            String[] splitStrings = StringUtil.split(Help.text, "");
            PrintStream out = System.out;
            String str = this.message;
            str.toLowerCase();

            // Dismiss the popup when the normalized message contains one of the listed words
            for (int i = 0; i < splitStrings.length; i++) {
                if (TextFilter.normalize(this.message.toLowerCase()).indexOf(splitStrings[i]) != -1) {
                    GameCanvas.activePopup = null;
                }
            }
        }

        this.frameIndex += 1;
        if (this.frameIndex > 3) this.frameIndex = 0;

        boolean changed = false;
        if (GameCanvas.keys[2]) {
            this.messageOffset -= 1;
            if (this.messageOffset < numLines) this.messageOffset = numLines;
            changed = true;
        } else if (GameCanvas.keys[8]) {
            changed = true;
            if (scrollOffsetY < maxScroll) this.messageOffset += 1;
            if (this.messageOffset > this.wrappedLines.length - numLines) this.messageOffset = (this.wrappedLines.length - numLines);
        }

        if (changed) {
            scrollTarget = (this.messageOffset * 13 - this.viewHeight / 2);
            if (scrollTarget < 0) scrollTarget = 0;
            if (scrollTarget > maxScroll) scrollTarget = maxScroll;
        }

        // Eases the scroll position towards the target in 1/16 steps
        if (scrollOffsetY != scrollTarget) {
            scrollDelta = scrollTarget - scrollOffsetY << 2;
            scrollVel += scrollDelta;
            scrollOffsetY += (scrollVel >> 4);
            scrollVel &= 0xf;
        }

        super.update();
    }

    private static int[] iconTransforms;
    private static String[] strings;

    private static char[] toXorChars(String code) {
        char[] chars = code.toCharArray();
        if (chars.length < 2) {
            final int i = 0;
            chars[i] ^= 63;
        }
        return chars;
    }

    // Reverses the XOR encoding of the string table
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] buf = chars;
        for (int i = 0; i < len; i++) {
            char[] target = buf;
            int idx = i;
            int key;
            switch (i % 7) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 103;
                    break;
                case 4:
                    key = 78;
                    break;
                case 5:
                    key = 117;
                    break;
                default:
                    key = 63;
                    break;
            }
            target[idx] = ((char) (target[idx] ^ key));
        }
        return new String(buf).intern();
    }

    public static void cinitclone() {
        String[] tmp = new String[3];
        int i = 0;
        String code = "";
        int len = code.length();
        char step = '\u0003';
        int offset = -1;
        for (int j = 0; j < tmp.length; j++) tmp[j] = "";
        while (len > 0) {
            offset++;
            tmp[(i++)] = xorDecode(toXorChars(code.substring(offset, offset + step)));
            if ((offset += step) >= len) {
                break;
            }
            step = code.charAt(offset);
        }
        strings = tmp;

        iconTransforms = new int[4];
        numLines = 0;
    }

    public static void clears() {
        iconTransforms = null;
        scrollTarget = 0;
        scrollOffsetY = 0;
        scrollVel = 0;
        scrollDelta = 0;
        maxScroll = 0;
        numLines = 0;
        strings = null;
    }

    static {
        Static.regClass(25);
        cinitclone();
    }
}
