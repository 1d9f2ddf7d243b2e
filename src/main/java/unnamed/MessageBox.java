package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBox extends Overlay {

    private String message;
    public TextField2 frame;
    private Action cancelListener;
    private Action confirmListener;
    private int boxWidth;
    private boolean fullWidth = false;
    private static String[] decodeKeys;

    static {
        Static.regClass(23);
        cinitclone();
    }

    public MessageBox() {
        frame = new TextField2();
        frame.height = 21;
        frame.y = GameCanvas.screenHeight - 48 - 8;
        frame.focused = true;
    }

    public final void layout() {
        frame.y = GameCanvas.screenHeight - 48 - 8;
        boxWidth = Fonts.fonts[0].stringWidth(message) + 30;
        if (boxWidth > GameCanvas.screenWidth) {
            // cut the message at the first prefix that no longer fits and append the suffix
            String partial = ""; int i = 0;
            while (i < message.length() - 1) {
                partial = partial + message.substring(i, i + 1);
                if (Fonts.fonts[0].stringWidth(partial) >= GameCanvas.screenWidth - 50) {
                    message = partial + decodeKeys[1];
                    boxWidth = Fonts.fonts[0].stringWidth(message) + 30;
                    break;
                }
                i++;
            }
        } else if (!fullWidth) {
            boxWidth = GameCanvas.screenWidth - 30;
        }
        if (boxWidth < 110) {
            boxWidth = 110;
        }
        frame.width = boxWidth - 40;
        frame.x = GameCanvas.centerX - frame.width / 2;
    }

    public final void open(String message, Action cancelListener, int inputMode, int maxLength, boolean fullWidth) {
        this.fullWidth = fullWidth;
        frame.setText("");
        frame.inputMode = inputMode;
        frame.maxLength = maxLength;
        this.message = message;
        this.cancelListener = cancelListener;
        super.leftItem = new MenuItem(decodeKeys[0], this.confirmListener = new ClickAction());
        super.rightItem = new MenuItem(decodeKeys[2], this.cancelListener);
        super.centerItem = frame.commandHandler;
        layout();
    }

    public final void paint(Graphics graphics) {
        GameCanvas.resetClip(graphics);
        GameResources.drawHeaderFrame(graphics, GameCanvas.centerX - boxWidth / 2, GameCanvas.screenHeight - 90, boxWidth, 69);
        Fonts.fonts[0].drawString(graphics, message, GameCanvas.centerX, GameCanvas.screenHeight - 86, 2);
        frame.paintField(graphics);
        super.paint(graphics);
    }

    public final void handleKey(int key) {
        if (frame.handleKey(key)) GameCanvas.keyPressed[5] = false;
    }

    public final void update() { frame.tick(); super.handleInput(); }

    public final void handleInput() {}

    public static void cinitclone() {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char segmentLength = '\u0004';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        // each segment is followed by a char holding the length of the next one
        while (length > 0) {
            pos++;
            String value = decodeString(toXorChars(packed.substring(pos, pos + segmentLength)));
            decoded[count++] = value;
            if ((pos += segmentLength) >= length) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }
        decodeKeys = decoded;
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x11;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 94; break;
            case 1:
                key = 29; break;
            case 2:
                key = 92; break;
            case 3:
                key = 75; break;
            case 4:
                key = 122; break;
            case 5:
                key = 97; break;
            default:
                key = 17; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() { decodeKeys = null; }
}
