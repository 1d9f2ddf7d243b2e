/*
 * A one-line text entry widget for phone keypads and full keyboards. handleKey sends key codes to
 * direct insertion, multi-tap cycling or cursor moves. tick counts down the commit timer that
 * closes a multi-tap cycle and handles pointer taps, and paintField draws the box, the scrolled
 * text and a blinking caret. text holds the contents and cursorPos the caret. updateScroll keeps
 * scrollX so the caret stays visible, and syncDisplayText rebuilds the masked copy used in
 * inputMode 2. lastKey, caseMode, the timings and the character tables are static, so all fields
 * share them; initStrings fills them and clearStatics releases them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextField2 extends Widget {

    /**
     * Only a focused field reacts in handleKey; tick sets this on a tap inside the field and
     * clears it on a tap elsewhere.
     */
    public boolean focused;

    /**
     * When false, a focused field skips the background fill and colour change, so the border is
     * drawn in whatever colour the Graphics already holds.
     */
    private boolean focusRing = true;

    /**
     * Key whose character is still open for cycling, shared by all fields; -1984 means none, so
     * the next press always inserts a new character.
     */
    private static int lastKey;

    private static int cursorIndex; // index into timings

    /** Ticks a cycled key stays uncommitted, indexed by cursorIndex. */
    private static int[] timings;

    private static int lineHeight; // set in initCommandHandler

    public static boolean letterTyped;

    /**
     * Set only when a tap on this field opened the on-screen keyboard, so that a later tap outside
     * closes it again.
     */
    private boolean pendingHide;

    private BaseScreen2 owner;

    private static String[] strings;

    private static String[] lowerCharSets;

    private static String[] symbolCharSets;

    private static String[] upperCharSets;

    public static String[] helpLabels;

    public MenuItem commandHandler;

    /** Key codes grouped by the digit key they stand for on a remapped keypad. */
    private static int[][] keyGroups;

    /**
     * 0 uses multi-tap and 1 inserts digit keys as typed. 2 and 3 multi-tap over symbolCharSets
     * and allow only letters and digits on direct insertion, and 2 also masks the display.
     */
    int inputMode;

    /** Masked contents shown in password mode (inputMode 2). */
    private String maskedText = "";

    /**
     * Inserting stops at this length, but cycling the existing last character still works.
     */
    int maxLength = 500;

    /**
     * Counts every tick; the caret shows while blinkCounter / 5 is even, giving five ticks on and
     * five off.
     */
    private int blinkCounter = 0;

    String text = "";

    private String displayText = "";

    /**
     * Pixel offset of the text start; updateScroll never leaves it above zero.
     */
    private int scrollX = 0;

    /**
     * Ticks left before the pending multi-tap character is committed; the caret is hidden while
     * this is non-zero.
     */
    private int commitTimer = 0;

    /**
     * 0 gives lower case, 1 upper case for the next new character only, 2 upper case, and 3 always
     * takes the last character of the key's set.
     */
    public static int caseMode;

    private static int repeatKey; // key that cycles caseMode

    private int cycleIndex = 0;

    private int cursorPos = 0;

    /**
     * Keeps the caret solid for ten ticks after a cursor move before blinking resumes.
     */
    private int cursorVisibleTicks = 10;

    static {
        Static.regClass(46);
        initStrings();
    }

    private void initCommandHandler() {
        // Recomputes the shared caret height from font 0 each time a field is built.
        lineHeight = Fonts.fonts[0].height + 1;
        commandHandler = new MenuItem(strings[32], new FieldAction(this));
        if (owner != null) {
            owner.centerItem = commandHandler;
        }
    }

    public final void updateScroll() {
        if (inputMode == 2) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        // If text is scrolled left but its end now falls short of the right inset, for example
        // after deleting, it is shifted so the end lines up at width - 10.
        if ((scrollX < 0) && (Fonts.fonts[0].stringWidth(displayText) + scrollX) < ((width - 4) - 9 - 4)) {
            scrollX = (width - 10) - Fonts.fonts[0].stringWidth(displayText);
        }
        // Caret x is scrollX plus the width of the text before the cursor. At or left of zero it
        // jumps back to 40 px: prefix 120 px and scrollX -130 give -10, so scrollX becomes -80 and
        // the caret sits at 40.
        if ((scrollX + Fonts.fonts[0].stringWidth(displayText.substring(0, cursorPos))) <= (4 + 2 - 6)) {
            scrollX = -Fonts.fonts[0].stringWidth(displayText.substring(0, cursorPos));
            scrollX += 40;
        } else if ((scrollX + Fonts.fonts[0].stringWidth(displayText.substring(0, cursorPos))) >= (width - 4 - 5 - 3)) {
            scrollX =
                    ((width - 4) - 5) - 1 - Fonts.fonts[0].stringWidth(displayText.substring(0, cursorPos)) - 5
                            - 3;
        }
        if (scrollX > 0) {
            scrollX = 0;
        }
    }

    /**
     * Multi-tap entry: repeated presses of the same key cycle through its character set.
     *
     * @param keyCode
     */
    private void cycleKeyChar(int keyCode) {
        String[] keyDecodeSet;
        // A remapped keypad always uses upperCharSets, whatever inputMode is.
        if (GameCanvas.remappedKeypad) {
            keyDecodeSet = upperCharSets;
        } else if ((inputMode == 2) || (inputMode == 3)) {
            keyDecodeSet = symbolCharSets;
        } else {
            keyDecodeSet = lowerCharSets;
        }
        if (GameCanvas.remappedKeypad) {
            // On a remapped keypad the raw code becomes '0' plus the index of the keyGroups row
            // that holds it. A code found in no row is ignored.
            int indx = -1;
            search:
            for (int i = 0; i < keyGroups.length; i++) {
                for (int j = 0; j < keyGroups[i].length; j++) {
                    if (keyGroups[i][j] == keyCode) {
                        indx = i + '0';
                        break search;
                    }
                }
            }
            keyCode = indx;
            if (indx == -1) {
                return;
            }
        }
        if (keyDecodeSet[keyCode - '0'].length() == 0) { // the key's hidden character set is empty: the key types itself
            insertChar(keyCode);
            return;
        }
        if (keyCode == lastKey) { // same key again: replace the last character
            // The index wraps, so a set of three characters cycles 0, 1, 2, 0.
            cycleIndex = (cycleIndex + 1) % keyDecodeSet[keyCode - '0'].length();
            char c = keyDecodeSet[keyCode - '0'].charAt(cycleIndex);
            if (caseMode == 0) {
                c = Character.toLowerCase(c);
            } else if (caseMode == 1) {
                c = Character.toUpperCase(c);
            } else if (caseMode == 2) {
                c = Character.toUpperCase(c);
            } else {
                // caseMode 3 ignores the cycle position.
                c = keyDecodeSet[keyCode - '0'].charAt(keyDecodeSet[keyCode - '0'].length() - 1);
            }
            // Replaces the character just before the cursor, which the first press inserted;
            // cursorPos stays put.
            String s = new StringBuffer(String.valueOf(text.substring(0, cursorPos - 1))).append(c).toString();
            if (cursorPos < text.length()) {
                s = new StringBuffer(String.valueOf(s)).append(text.substring(cursorPos, text.length())).toString();
            }
            text = s;
            // Restarting the timer keeps the cycle open for another press of the same key.
            commitTimer = timings[cursorIndex];
            syncDisplayText();
        } else if (text.length() < maxLength) { // new key: insert a character
            // One-shot upper case is dropped before a new key, unless the previous key state had
            // already been reset to -1984.
            if ((caseMode == 1) && (lastKey != -1984)) {
                caseMode = 0;
            }
            cycleIndex = 0;
            char c = keyDecodeSet[keyCode - '0'].charAt(cycleIndex);
            if (caseMode == 0) {
                c = Character.toLowerCase(c);
            } else if (caseMode == 1) {
                c = Character.toUpperCase(c);
            } else if (caseMode == 2) {
                c = Character.toUpperCase(c);
            } else {
                c = keyDecodeSet[keyCode - '0'].charAt(keyDecodeSet[keyCode - '0'].length() - 1);
            }
            String s = new StringBuffer(String.valueOf(text.substring(0, cursorPos))).append(c).toString();
            if (cursorPos < text.length()) {
                s = new StringBuffer(String.valueOf(s)).append(text.substring(cursorPos, text.length())).toString();
            }
            text = s;
            commitTimer = timings[cursorIndex];
            cursorPos++;
            syncDisplayText();
            updateScroll();
            // Lets the next press of this key cycle instead of inserting.
            lastKey = keyCode;
        }
    }

    /**
     * Inserts a character at the cursor; modes 2 and 3 accept only letters and digits.
     * @param keyCode
     */
    private void insertChar(int keyCode) {
        if ((((inputMode == 2) || (inputMode == 3)) && (!(((keyCode >= '0') && (keyCode <= '9')) || ((keyCode >= 'A') && (keyCode <= 'Z')) || ((keyCode >= 'a') && (keyCode <= 'z')))))) {
            return;
        }
        // Beyond maxLength the character is dropped without notice.
        if (text.length() < maxLength) {
            // Splices the character at cursorPos; the tail is appended only when the cursor is not
            // at the end.
            String s = new StringBuffer(String.valueOf(text.substring(0, cursorPos))).append((char) keyCode).toString();
            if (cursorPos < text.length()) {
                s = new StringBuffer(String.valueOf(s)).append(text.substring(cursorPos, text.length())).toString();
            }
            text = s;
            cursorPos++;
            syncDisplayText();
            updateScroll();
        }
    }

    /**
     * Cycles the capitalization mode.
     */
    public static void cycleCase() {
        caseMode++;
        if (caseMode > 3) {
            caseMode = 0;
        }
        // Setting lastKey to repeatKey keeps tick from dropping one-shot upper case.
        lastKey = repeatKey;
        System.currentTimeMillis();
    }

    /**
     * @param code the key code
     * @return true if the key was consumed or the field has no focus
     */
    public final boolean handleKey(int code) {
        if (!focused) {
            return true;
        }
        if (GameCanvas.remappedKeypad) {
            // Backspace codes differ: 8 or 127 on a remapped keypad, and 8, -8 or 204 otherwise.
            if ((code == 8) || (code == 127)) {
                deleteChar();
                return true;
            }
        } else {
            if ((code == 8) || (code == -8) || (code == 204)) {
                deleteChar();
                return true;
            }
        }
        // Any code from 0x41 to 0x7A sets the static letterTyped. Nothing in this method clears
        // it, so later printable keys go to direct insertion.
        if (!GameCanvas.remappedKeypad && ((code >= 0x41) && (code <= 0x7A))) {
            letterTyped = true;
        }
        if (((code >= 0x41) && (code <= 0x7A))) {
            letterTyped = true;
        }
        if (letterTyped && !GameCanvas.remappedKeypad) {
            if (code == 0x2D) {
                // When the previous key was also '-' and commitTimer is below the current timing,
                // the character before the cursor becomes '_'. lastKey then resets, so a third '-'
                // is inserted normally.
                if ((code == lastKey) && (commitTimer < timings[cursorIndex])) {
                    text = new StringBuffer(String.valueOf(text.substring(0, cursorPos - 1))).append('_').append(text.substring(cursorPos)).toString();
                    displayText = text;
                    syncDisplayText();
                    updateScroll();
                    lastKey = -1984;
                    return false;
                }
                lastKey = 0x2D;
            }
            if ((code >= 32)) {
                insertChar(code);
                return true;
            }
        }
        // repeatKey cycles caseMode through 0 to 3, and commitTimer 1 closes any pending cycle on
        // the next tick.
        if (code == repeatKey) {
            caseMode++;
            if (caseMode > 3) {
                caseMode = 0;
            }
            commitTimer = 1;
            lastKey = code;
            return true;
        }
        // '*' and '#' become ':' and ';', the two codes after '9', so they index entries 10 and 11
        // of the character tables.
        if (code == '*') {
            code = ':';
        }
        if (code == '#') {
            code = ';';
        }
        // On a remapped keypad every code from '0' upward is passed on, and this branch still
        // returns false.
        if (GameCanvas.remappedKeypad && (code >= '0')) {
            if (letterTyped) {
                insertChar(code);
                commitTimer = 1;
            } else if ((inputMode == 0) || (inputMode == 2) || (inputMode == 3)) {
                cycleKeyChar(code);
            } else if (inputMode == 1) {
                insertChar(code);
                commitTimer = 1;
            }
        } else if (((code >= '0') && (code <= ';'))) {
            if ((inputMode == 0) || (inputMode == 2) || (inputMode == 3)) {
                cycleKeyChar(code);
            } else if (inputMode == 1) {
                insertChar(code);
                commitTimer = 1;
            }
            return true;
        } else {
            // Any other key closes the pending cycle at once.
            cycleIndex = 0;
            lastKey = -1984;
            // A move consumes the key only if the cursor actually moved; at either end of the text
            // it returns false.
            if (code == -3) { // left
                if (cursorPos > 0) {
                    cursorPos--;
                    updateScroll();
                    cursorVisibleTicks = 10;
                    return true;
                }
            } else if (code == -4) { // right
                if (cursorPos < text.length()) {
                    cursorPos++;
                    updateScroll();
                    cursorVisibleTicks = 10;
                    return true;
                }
            } else if (code == -8) {
                deleteChar();
                return true;
            } else {
                lastKey = code;
            }
        }
        return false;
    }

    public final void paintField(Graphics graphics) {
        boolean hasFocus = focused;
        // Refreshed before drawing so it matches the current inputMode.
        if (inputMode == 2) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        // background
        if (hasFocus) {
            if (focusRing) {
                graphics.setColor(16767892);
                graphics.fillRect(x + 1, y + 1, width - 1, height - 1);
                graphics.setColor(7950336);
            }
        } else {
            graphics.setColor(11768142);
            graphics.fillRect(x + 1, y + 1, width - 1, height - 1);
            graphics.setColor(5979911);
        }
        // border
        graphics.drawRect(x + 1, y + 1, width - 2, height - 2);
        graphics.setClip(x + 3, y + 1, width - 8, height - 4);
        graphics.setColor(0);
        Fonts.fonts[0].drawString(graphics, displayText, 1 + 3 + scrollX + x, y + (height - Fonts.fonts[0].height) / 2, 0);
        // blinking cursor
        if (focused && (commitTimer == 0) && ((cursorVisibleTicks > 0) || ((blinkCounter / 5) % 2 == 0))) {
            graphics.setColor(0);
            // Lands exactly at the end of the prefix drawn from x + 4 + scrollX, lineHeight tall
            // and centred vertically.
            graphics.fillRect((4 + 1) + scrollX + x + Fonts.fonts[0].stringWidth(displayText.substring(0, cursorPos)) - 1, y + (height - lineHeight) / 2 + 1, 1, lineHeight);
        }
    }

    private void syncDisplayText() {
        if (inputMode != 2) {
            return;
        }
        // Every character becomes a space, so the mask keeps the same length as text.
        maskedText = "";
        for (int i = 0; i < text.length(); i++) {
            maskedText = new StringBuffer(String.valueOf(maskedText)).append(' ').toString();
        }
        // For example, with text "ab", cursorPos 2 and a running timer, the mask becomes a space
        // followed by 'b'.
        if (commitTimer > 0 && cursorPos > 0) { // show the pending character unmasked
            maskedText = new StringBuffer(String.valueOf(maskedText.substring(0, cursorPos - 1))).append(text.charAt(cursorPos - 1)).append(maskedText.substring(cursorPos, maskedText.length())).toString();
        }
    }

    /**
     * Advances timers and handles taps on the field.
     */
    public final void tick() {
        blinkCounter++;
        if (commitTimer > 0) {
            commitTimer--;
            // On reaching zero the cycled character is committed: the cycle resets, one-shot upper
            // case ends unless the last key was the case key, and the mask hides the character.
            if (commitTimer == 0) {
                cycleIndex = 0;
                if ((caseMode == 1) && (lastKey != repeatKey)) {
                    caseMode = 0;
                }
                lastKey = -1984;
                syncDisplayText();
            }
        }
        if (cursorVisibleTicks > 0) {
            cursorVisibleTicks--;
        }
        // Taps count only when no screen or the world screen is showing, the popup menu is hidden
        // and the pointer is on screen.
        if (GameCanvas.pointerReleased && (GameCanvas.currentScreen == null || GameCanvas.currentScreen == GameCanvas.world) && !GameCanvas.popupMenu.visible && GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight)) {
            if (GameCanvas.isPointerIn(x, y, width, height)) {
                // The first tap only focuses. A second tap on the focused field opens the
                // on-screen keyboard and consumes the pointer release.
                if (!focused) {
                    focused = true;
                    return;
                }
                GameCanvas.pointerReleased = false;
                if (!GameCanvas.keyboardVisible) {
                    pendingHide = true;
                    GameCanvas.keyboardVisible = true;
                    GameCanvas.instance.sizeChanged(0, 0);
                }
                LayoutConfig.loaded = true;
                return;
            }
            // A tap outside closes the keyboard only if this field opened it, and always unfocuses
            // the field.
            if (pendingHide) {
                GameCanvas.pointerReleased = false;
                GameCanvas.keyboardVisible = false;
                GameCanvas.instance.sizeChanged(0, 0);
                pendingHide = false;
            }
            focused = false;
        }
    }

    public final void setText(String t) {
        // A null argument is ignored and the field keeps its contents.
        if (t == null) {
            return;
        }
        lastKey = -1984;
        commitTimer = 0;
        cycleIndex = 0;
        text = t;
        displayText = text;
        syncDisplayText();
        cursorPos = text.length();
        updateScroll();
    }

    /**
     * Deletes the character before the cursor.
     */
    public final void deleteChar() {
        // Does nothing at the start of the text; scroll is adjusted before the mask is rebuilt.
        if (cursorPos > 0 && text.length() > 0) {
            text = new StringBuffer(String.valueOf(text.substring(0, cursorPos - 1))).append(text.substring(cursorPos, text.length())).toString();
            cursorPos--;
            updateScroll();
            syncDisplayText();
        }
    }

    /**
     * Without an owner the command item is not registered with any screen.
     */
    public TextField2(int x, int y, int w, int h) {
        this.text = "";
        initCommandHandler();
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public TextField2(BaseScreen2 owner) {
        this.text = "";
        this.owner = owner;
        initCommandHandler();
    }

    public TextField2() {
        this.text = "";
        initCommandHandler();
    }

    /**
     * Each pass reads entries whose length is the character just before them. The first entry
     * takes 4 characters in pass one and 2 in pass two, and the len > 0 test skips a table of
     * length zero.
     */
    public static void initStrings() {
        String[] strings = new String[38];
        // two packed tables of length-prefixed entries
        String data = "";
        int count = 0, index = -1;
        int len = data.length(), ch = 4;
        // Blank slots keep unfilled entries from being null.
        for (int i = 0; i < strings.length; i++) {
            strings[i] = "";
        }
        for (int pass = 0; pass < 2 && len > 0; pass++) {
            while (true) {
                strings[count++] = fromXorChars(toXorChars(data.substring(++index, index + ch)));
                index += ch;
                if (index >= len) {
                    break;
                }
                ch = data.charAt(index);
            }
            data = "";
            len = data.length();
            ch = 2;
            index = -1;
        }
        TextField2.strings = strings;
        TextField2.cursorIndex = 2;
        TextField2.timings = new int[]{};
        TextField2.lineHeight = 0;
        // Tables are indexed by key code minus '0': entries 0 to 9 for digit keys, and 10 and 11
        // for '*' and '#'.
        TextField2.lowerCharSets = new String[]{strings[25], strings[16], strings[29], strings[12], strings[6], strings[33], strings[35], strings[3], strings[4], strings[13], "", ""};
        TextField2.symbolCharSets = new String[]{"", "", strings[7], strings[22], strings[30], strings[8], strings[23], strings[21], strings[0], strings[31], "", ""};
        TextField2.upperCharSets = new String[]{strings[36], strings[14], strings[1], strings[2], strings[5], strings[37], strings[18], strings[26], strings[28], strings[24], "", "", strings[20], strings[10], strings[9], strings[17], strings[34]};
        // -1984 is the shared marker for no pending key.
        TextField2.lastKey = -1984;
        TextField2.caseMode = 0;
        TextField2.helpLabels = new String[]{strings[19], strings[27], strings[15], strings[11]};
        TextField2.repeatKey = 11;
        TextField2.keyGroups = new int[][]{};
    }

    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        // A one-character input gets an extra XOR before the positional pass.
        if (c.length < 2) {
            c[0] = (char) (c[0] ^ 53);
        }
        return c;
    }

    private static String fromXorChars(char[] c) {
        int len = c.length;
        for (int i = 0; i < len; i++) {
            // Position modulo 7 picks the XOR key, and the result is interned.
            c[i] = (char) (c[i] ^ ((i % 7) == 0 ? 77 : (i % 7) == 1 ? 93 : (i % 7) == 2 ? 108 : (i % 7) == 3 ? 61 : (i % 7) == 4 ? 112 : (i % 7) == 5 ? 49 : 53));
        }
        return new String(c).intern();
    }

    /**
     * After this, initStrings must run again before a field is built, because initCommandHandler
     * reads strings.
     */
    public static void clearStatics() {
        TextField2.lastKey = 0;
        TextField2.cursorIndex = 0;
        TextField2.timings = null;
        TextField2.lineHeight = 0;
        TextField2.lowerCharSets = null;
        TextField2.symbolCharSets = null;
        TextField2.upperCharSets = null;
        TextField2.letterTyped = false;
        TextField2.caseMode = 0;
        TextField2.helpLabels = null;
        TextField2.repeatKey = 0;
        TextField2.keyGroups = null;
        TextField2.strings = null;
    }

}
