package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RightPaneScreen extends Component {
    private final TextField2 leftPane;
    private final TextField2 rightPane;
    
    RightPaneScreen(TextField2 leftPane, TextField2 rightPane) {
        this.leftPane = leftPane;
        this.rightPane = rightPane;
    }

    public final void update() {
        if (GameCanvas.consumeKey(2) || GameCanvas.consumeKey(8)) {
            if (this.leftPane.focused) {
                this.leftPane.focused = false;
                this.rightPane.focused = true;
                TitledPanel.getInstance().centerItem = this.rightPane.commandHandler;
            } else {
                this.leftPane.focused = true;
                this.rightPane.focused = false;
                TitledPanel.getInstance().centerItem = this.leftPane.commandHandler;
            }
        }

        this.leftPane.tick();
        this.rightPane.tick();
    }

    public final void keyPressed(int key) {
        this.leftPane.handleKey(key);
        this.rightPane.handleKey(key);
    }

    public final void paint(Graphics g) {
        Fonts.fonts[0].drawString(g, labels[1], 10, 26, 0);
        Fonts.fonts[0].drawString(g, labels[0], 10, 61, 0);
        this.leftPane.paintField(g);
        g.setClip(0, 0, 140, 100);
        this.rightPane.paintField(g);
    }
    
    private static String[] labels;
    
    static {
		Static.regClass(89);
		cinitclone();
	}
    
    public static void cinitclone() {
        String[] ss = new String[2];
        int n = 0;
        String s = "";
        int length = "".length();
        char c = '\u0007';
        int n2 = -1;
        for (int i = 0; i < ss.length; i++) { ss[i] = ""; }
        // each entry is prefixed by its length
        while (length > 0) {
            n2++;
            String string = decodeString(toXoredChars(s.substring(n2, n2 + c)));
            ss[n++] = string;
            if ((n2 += c) >= length) {
                break;
            }
            c = s.charAt(n2);
        }
        labels = ss;
    }

    private static char[] toXoredChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 7;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch(i % 7) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 83;
                    break;
                case 4:
                    key = 59;
                    break;
                case 5:
                    key = 114;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char)(c ^ key);
        }

        return new String(chars).intern();
    }
    
    public static void clears() {
		labels = null;
	}
}
