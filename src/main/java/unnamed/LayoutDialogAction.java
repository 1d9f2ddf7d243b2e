/*
 * Builds and opens a type-5 dialog screen for the host session. It places an 88-pixel block
 * centred in the area, or at a quarter of its width on wide layouts. Five buttons are arranged in
 * a cross around button 0, and the first four positions are copied into the home arrays. The
 * cursor is then set on the OK item, and layoutButtons, refresh and open run in that order. The OK
 * label and the title come from the static labels table.
 */
package unnamed;

public final class LayoutDialogAction implements Action {

    private GameSession host;
    private static String[] labels;

    LayoutDialogAction(GameSession host) {
        this.host = host;
    }

    public final void execute() {
        BaseScreen2 screen = new BaseScreen2();
        String[] ls1 = labels;
        screen.dialogType = 5;
        // dialogX is the left edge of the 88-wide block. On a 240-wide area at baseX 0 this gives
        // 120 - 44 = 76, and a wide layout gives 60 - 44 = 16.
        int dialogX = BaseScreen2.baseX + BaseScreen2.areaWidth / 2 - 44;
        if (GameCanvas.wideLayout) {
            dialogX = BaseScreen2.baseX + BaseScreen2.areaWidth / 4 - 44;
        }
        // The vertical centre lies below a 27-pixel top band. With baseY 0 and height 200 it is 27
        // + 172 / 2 = 113.
        int dialogY = BaseScreen2.baseY + 27 + (screen.height - 28) / 2;
        MenuItem primary = screen.okItem;
        primary.label = ls1[0];
        screen.title = ls1[1];
        screen.style = 1;
        screen.buttonX = new int[5];
        screen.homeX = new int[4];
        screen.homeY = new int[4];
        screen.buttonY = new int[5];
        // Button 0's x is the block's middle less 11. Buttons 1 and 3 sit 48 to its left and
        // right, and button 2 shares its x.
        screen.buttonX[0] = dialogX + 44 - 11;
        screen.buttonX[1] = screen.buttonX[0] - 48;
        screen.buttonX[3] = screen.buttonX[0] + 48;
        screen.buttonX[2] = screen.buttonX[0];
        screen.buttonY[0] = dialogY - screen.lineHeight / 2 + 3;
        // Button 2 sits two lines above button 0, so it must not rise above baseY + 27. With
        // lineHeight 12, baseY 0 and buttonY[0] = 30, we get 30 - 24 = 6 < 27, so button 0 moves
        // down to 27 + 24 = 51.
        if (screen.buttonY[0] - 2 * screen.lineHeight < BaseScreen2.baseY + 27) {
            screen.buttonY[0] = BaseScreen2.baseY + 27 + 2 * screen.lineHeight;
        }
        screen.buttonY[2] = screen.buttonY[0] - 2 * screen.lineHeight;
        screen.buttonY[1] = screen.buttonY[0] + 28;
        screen.buttonY[3] = screen.buttonY[0] + 28;
        // The home arrays are copied before the compact-layout change below, so button 2's home y
        // keeps the value without the extra 4 pixels.
        screen.homeX[0] = screen.buttonX[0];
        screen.homeX[1] = screen.buttonX[1];
        screen.homeX[2] = screen.buttonX[2];
        screen.homeX[3] = screen.buttonX[3];
        screen.homeY[0] = screen.buttonY[0];
        screen.homeY[1] = screen.buttonY[1];
        screen.homeY[2] = screen.buttonY[2];
        screen.homeY[3] = screen.buttonY[3];
        // Button 4 has no home entry. It sits 40 below button 0 in the compact layout and 50 below
        // otherwise, and in compact mode button 2 is also nudged down by 4.
        if (GameCanvas.compactLayout) {
            screen.buttonY[2] = screen.buttonY[0] - 2 * screen.lineHeight + 4;
            screen.buttonX[4] = screen.buttonX[0];
            screen.buttonY[4] = screen.buttonY[0] + 40;
        } else {
            screen.buttonX[4] = screen.buttonX[0];
            screen.buttonY[4] = screen.buttonY[0] + 50;
        }
        // The cursor starts on button 0's home row at one line's height, with okItem selected to
        // match.
        screen.cursorY = screen.homeY[0];
        screen.cursorHeight = screen.lineHeight;
        screen.cursorOffset = 0;
        screen.selectedItem = screen.okItem;
        screen.layoutButtons();
        screen.refresh();
        screen.open(this.host);
    }

     static {
        Static.regClass(177);
        cinitclone();
    };

    // Decodes the dialog labels
    public static void cinitclone() {
        String[] strings = new String[2];
        int strCount = 0;
        String s = "";
        int s_length = s.length();
        int read = 6;
        int write = -1;
        for (int i = 0; i < strings.length; i++) strings[i] = "";
        while (s_length > 0) {
            write++;
            String t = decode(encode(s.substring(write, write + read)));
            strings[strCount++] = t;
            if ((write += read) >= s_length) {
                break;
            }
            read = s.charAt(write);
        }
        labels = strings;
    }
        
    private static char[] encode(String key) {
        char[] eb = key.toCharArray();
        // A one-character chunk is XORed with an extra constant before decode.
        if (eb.length < 2) eb[0] ^= 0x48;
        return eb;
    }

    private static String decode(char[] eb) {
        int length = eb.length;
        char[] out = eb;
        // Each char is XORed in place with the key for i % 7, cycling through seven values.
        for (int i = 0; length > i; i++) {
            int v;
            switch (i % 7) {
                case 0:
                    v = 25;
                    break;
                case 1:
                    v = 2;
                    break;
                case 2:
                    v = 13;
                    break;
                case 3:
                    v = 24;
                    break;
                case 4:
                    v = 66;
                    break;
                case 5:
                    v = 109;
                    break;
                default:
                    v = 72;
                    break;
            }
            out[i] = (char) (out[i] ^ v);
        }
        return new String(out).intern();
    }
     public static void clears() {
        labels = null;
    }
}
