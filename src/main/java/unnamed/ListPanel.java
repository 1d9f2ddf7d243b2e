/*
 * Shows a titled, scrolling list of text lines as one shared overlay whose center command closes
 * it. Callers fill lines and title on the object from getInstance. Then paint draws only the rows
 * visible at scrollOffset, and update moves selectedIndex with the up and down keys, picks a
 * scroll target that centres it and eases scrollOffset toward that target. The scroll and
 * selection fields are static, so every instance shares them until clears resets them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ListPanel extends Overlay {

    private static ListPanel instance;
    String[] lines;
    String title;
    private int listX = 50;
    private int listY = 20;
    int listWidth = GameCanvas.screenWidth - 100;
    int listHeight = GameCanvas.screenHeight - 40 - BaseScreen2.lineHeight;
    static int scrollTarget;
    static int scrollOffset;
    private static int scrollVelocity;
    private static int scrollDelta;
    static int maxScrollOffset;
    static int selectedIndex;
    static int visibleCount;
    private static String labelText;

    static {
        Static.regClass(24);
        cinitclone();
    }

    public static void cinitclone() {
        // The label is stored XOR-encoded and decoded once when the class loads.
        labelText = decodeString(toXorChars(""));
        selectedIndex = 0;
        visibleCount = 0;
    }

    /**
     * Built lazily on first use and reused after that.
     */
    public static ListPanel getInstance() { if (instance == null) return instance = new ListPanel();
        return instance;
    }

    public ListPanel() {
        super.centerItem = new MenuItem(labelText, new ListPanelCloseAction());
        // visibleCount is half the rows the clipped body holds and is the lowest selection
        // allowed; with listHeight 263 it is 233 / 2 / 14 = 8.
        visibleCount = (listHeight - 30) / 2 / 14;
    }

    public final void paint(Graphics graphics) {
        GameCanvas.resetClip(graphics);
        GameResources.drawHeaderFrame(graphics, listX, listY, listWidth, listHeight);
        Fonts.titleFonts[0].drawString(graphics, title, listX + listWidth / 2, listY + 2, 2);
        graphics.translate(listX, listY + 25);
        graphics.setClip(0, 0, listWidth, listHeight - 30);
        graphics.translate(0, -scrollOffset);
        // only draw the lines that can be visible at the current offset
        int i = scrollOffset / 14; int end = i + listHeight / 14 + 1;
        if (end >= lines.length) end = lines.length;
        while (i < end) { Fonts.fonts[0].drawString(graphics, lines[i], 7, 5 + i * 14, 0);
            i++;
        }
        super.paint(graphics);
    }

    public final void update() {
        boolean centerScroll = false;
        // Up lowers the selection but never below visibleCount.
        if (GameCanvas.keyPressed[2]) { if (--selectedIndex < visibleCount) selectedIndex = visibleCount;
            centerScroll = true;
        } else if (GameCanvas.keyPressed[8]) { centerScroll = true;
            if (scrollOffset < maxScrollOffset) selectedIndex++;
            if (selectedIndex > lines.length - visibleCount + 1) selectedIndex = lines.length - visibleCount + 1;
        }
        if (centerScroll) {
            // Puts the selected row at mid-height of the body: selectedIndex 10 with listHeight
            // 263 gives 140 - 119 = 21.
            scrollTarget = selectedIndex * 14 - (listHeight - 25) / 2;
            if (scrollTarget < 0) scrollTarget = 0;
            if (scrollTarget > maxScrollOffset) scrollTarget = maxScrollOffset;
        }
        // ease the offset towards the target, carrying the fractional remainder
        if (scrollOffset != scrollTarget) { scrollDelta = (scrollTarget - scrollOffset << 2); scrollVelocity += scrollDelta; scrollOffset += scrollVelocity >> 4; scrollVelocity &= 15; }
        // The easing above closes a quarter of the gap each frame: from 0 toward 40, delta 160
        // adds 10, and the low four bits of scrollVelocity carry the fraction.
        super.handleInput();
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        // Only a one-char string gets this extra XOR before decodeString.
        if (chars.length == 1) {
            chars[0] ^= 0x18;
        }
        return chars;
    }

    /**
     * XORs each char with a key that repeats every seven positions, then interns the result.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 18; break;
            case 1:
                key = 28; break;
            case 2:
                key = 6; break;
            case 3:
                key = 52; break;
            case 4:
                key = 115; break;
            case 5:
                key = 44; break;
            default:
                key = 24; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Drops the singleton so getInstance builds a new one; cinitclone restores the label and
     * selection fields.
     */
    public static void clears() { instance = null;
        scrollTarget = 0;
        scrollOffset = 0;
        scrollVelocity = 0;
        scrollDelta = 0;
        maxScrollOffset = 0;
        selectedIndex = 0;
        visibleCount = 0;
        labelText = null;
    }
}
