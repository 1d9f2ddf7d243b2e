/*
 * Runs the hangar screen, where the player steps through a five-row grid of ship slots, each with
 * two sides, and picks a style and a mode for the chosen slot. A one-time static setup builds the
 * string table and from it the slot grid and the type and side name lists; the constructor then
 * copies the selected slot into a MapUnit preview. handleKey moves a cursor over five lines and
 * changes the value under it, and paint draws those values next to the preview. Row and style
 * changes push the preview to the server through Connection.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HangarScreen extends BaseScreen2 {

    /**
     * Single shared screen, built lazily by getInstance and dropped by clears.
     */
    public static HangarScreen instance;
    /**
     * Indexed as slots[row][side], with row 0..4 and side 0..1; the row and side wrap logic in
     * handleKey keeps both indexes in range.
     */
    public static ShipSlot[][] slots;
    private static String[] typeNames;
    private static String[] sideNames;
    public static int side;
    /**
     * Either 0 or 1; paint uses it to index GameSession.labels3.
     */
    public static int mode;
    private static String[] strings;
    public TextField2 menu;
    public MapUnit preview = new MapUnit();
    int row;
    /**
     * Which of the five lines has focus: 0 is the text menu, 1 row, 2 side, 3 style, 4 mode.
     */
    private int cursor;

    public static HangarScreen getInstance() {
        if (instance == null) {
            instance = new HangarScreen();
        }
        return instance;
    }

    /**
     * The current look is sent before the screen is shown, so the server matches what the preview
     * shows on entry.
     */
    public final void show() {
        this.sendPreview();
        super.show();
    }

    public final void update() {
        // Keeps the menu at a fixed offset from the screen centre, so it is recomputed on each
        // update in case the centre moves.
        this.menu.x = GameCanvas.centerX - 28;
        this.menu.y = GameCanvas.centerY - 24;
    }

    /**
     * Reads slots and strings, so the static setup must have run first; the static block does this
     * on class load, but after clears a new instance fails until cinitclone runs again.
     */
    public HangarScreen() {
        this.menu = new TextField2(this);
        this.menu.width = 80;
        this.menu.height = lineHeight + 2;
        this.menu.focused = true;
        this.menu.inputMode = 3;
        this.preview.state = 0;
        this.row = 0;
        this.preview.targetId = -1;
        this.preview.appearance = slots[this.row][side].styleIndex;
        this.preview.headStyle = slots[this.row][side].headId;
        this.preview.bodyStyle = slots[this.row][side].bodyId;
        this.preview.shieldId = slots[this.row][side].itemId;
        this.preview.avatarFrame = 0;
        String[] labels = strings;
        this.leftItem = new MenuItem(labels[21], new HangarBackAction());
        new MenuItem(labels[24], new ShipAction(this));
        this.centerItem = new MenuItem(labels[38], new ExitAction(this));
        this.update();
    }

    /**
     * Copies the current slot's look into the preview without sending it.
     */
    private void refreshSlot() {
        this.preview.appearance = slots[this.row][side].styleIndex;
        this.preview.headStyle = slots[this.row][side].headId;
        this.preview.bodyStyle = slots[this.row][side].bodyId;
        this.preview.shieldId = slots[this.row][side].itemId;
        this.preview.avatarFrame = 0;
    }

    private void sendPreview() {
        // Sends only the item id, frame and colour; head, body and style are not part of this
        // message.
        Connection.getInstance().sendLook(0, this.preview.shieldId, this.preview.avatarFrame, this.preview.colorIndex);
    }

    public final boolean handleKey(int key) {
        boolean changed = false;
        // Keys reach the text menu only while it has focus, and it still sees the navigation keys
        // that move focus away.
        if (this.cursor == 0) {
            this.menu.handleKey(key);
        }

        // Key -2 moves focus down and key -1 moves it up, each wrapping over 0..4; focus on the
        // menu follows cursor 0.
        if (key == -2) {
            this.cursor++;
            if (this.cursor > 4) {
                this.cursor = 0;
            }

            if (this.cursor == 0) {
                this.menu.focused = true;
            } else {
                this.menu.focused = false;
            }
        }

        if (key == -1) {
            this.cursor--;
            if (this.cursor < 0) {
                this.cursor = 4;
            }

            if (this.cursor == 0) {
                this.menu.focused = true;
            } else {
                this.menu.focused = false;
            }
        }

        // Key -3 steps the focused value one way and key -4 steps it the other; each wraps within
        // its own range.
        if (key == -3) {
            if (this.cursor == 1) {
                this.row++;
                if (this.row >= 5) {
                    this.row = 0;
                }

                changed = true;
            }

            if (this.cursor == 2) {
                // Only two sides exist, so both keys toggle between them.
                side = side == 1 ? 0 : 1;
                this.refreshSlot();
            }

            if (this.cursor == 3) {
                slots[this.row][side].styleIndex -= 2;
                // Styles step by two, so wrapping keeps the same parity.
                if (slots[this.row][side].styleIndex < 0) {
                    slots[this.row][side].styleIndex = (byte)(6 + slots[this.row][side].styleIndex);
                }

                changed = true;
            }

            // Mode has two values, so stepping down from 0 wraps to 1.
            if (this.cursor == 4 && --mode < 0) {
                mode = 1;
            }
        }

        if (key == -4) {
            if (this.cursor == 1) {
                this.row--;
                if (this.row < 0) {
                    this.row = 4;
                }

                changed = true;
            }

            if (this.cursor == 2) {
                side = side == 0 ? 1 : 0;
                this.refreshSlot();
            }

            if (this.cursor == 3) {
                // Keeps styleIndex within 0..5 so typeNames can be indexed; for example 4+2=6
                // wraps to 6%2=0, and 5+2=7 wraps to 1.
                slots[this.row][side].styleIndex += 2;
                if (slots[this.row][side].styleIndex > 5) {
                    slots[this.row][side].styleIndex = (byte)(slots[this.row][side].styleIndex % 2);
                }

                changed = true;
            }

            if (this.cursor == 4 && ++mode > 1) {
                mode = 0;
            }
        }

        // Only row and style changes set the flag, so only they rebuild the preview from the slot
        // and send it; a side change refreshes the preview without sending.
        if (changed) {
            this.preview.headStyle = slots[this.row][side].headId;
            this.preview.bodyStyle = slots[this.row][side].bodyId;
            this.preview.appearance = slots[this.row][side].styleIndex;
            this.preview.shieldId = slots[this.row][side].itemId;
            this.preview.avatarFrame = 0;
            this.sendPreview();
        }

        return super.handleKey(key);
    }

    public final void paint(Graphics graphics) {
        // The backdrop is advanced and drawn first, so the frame, text and preview are painted
        // over it.
        GameCanvas.backdrop.update();
        GameCanvas.backdrop.paint(graphics);
        GameCanvas.resetClip(graphics);
        int colX = GameCanvas.centerX - 53;
        int rowY = GameCanvas.centerY - 20;
        GameResources.drawFrame(graphics, GameCanvas.centerX - 75, GameCanvas.centerY - 60);
        // The markers show on 15 of every 20 frames, which makes them blink. They sit at the
        // cursor's line because lines are 17 pixels apart.
        if (GameCanvas.frameCount % 20 > 4) {
            Fonts.fonts[0].drawString(graphics, "", GameCanvas.centerX - 60, rowY + this.cursor * 17 - 1, 0);
            Fonts.fonts[0].drawString(graphics, "", GameCanvas.centerX + 57, rowY + this.cursor * 17 - 1, 0);
        }

        Fonts font = Fonts.fonts[0];
        String[] labels = strings;
        font.drawString(graphics, labels[34], colX, rowY, 0);
        rowY += 17;
        Fonts.fonts[0].drawString(graphics, (new StringBuffer(labels[37])).append(slots[this.row][side].title).toString(), colX, rowY, 0);
        rowY += 17;
        Fonts.fonts[0].drawString(graphics, (new StringBuffer(labels[25])).append(sideNames[side]).toString(), colX, rowY, 0);
        rowY += 17;
        Fonts.fonts[0].drawString(graphics, (new StringBuffer(labels[30])).append(typeNames[slots[this.row][side].styleIndex]).toString(), colX, rowY, 0);
        rowY += 17;
        Fonts.fonts[0].drawString(graphics, (new StringBuffer(labels[11])).append(GameSession.labels3[mode]).toString(), colX, rowY, 0);
        rowY += 17;
        Fonts.fonts[0].drawString(graphics, (new StringBuffer(labels[10])).append(slots[this.row][side].info).toString(), colX, rowY, 0);
        this.preview.drawAt(graphics, (short)GameCanvas.centerX, (short)(GameCanvas.centerY - 30));
        // The avatar is drawn only when an item is set, the frame is valid and an image is loaded.
        // It is shifted down by one pixel while animState is 1.
        if (this.preview.shieldId != -1 && this.preview.avatarFrame != -1 && this.preview.avatar != null) {
            int bob;
            if (this.preview.animState == 1) {
                bob = 1;
            } else {
                bob = 0;
            }

            graphics.drawImage(this.preview.avatar, GameCanvas.centerX + this.preview.offsetX, GameCanvas.centerY - 30 + this.preview.offsetY + bob, 0);
        }

        this.menu.paintField(graphics);
        // The clip is reset to the whole screen so the base class can draw outside the areas
        // clipped above.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        super.paint(graphics);
    }

    public final void onHide() {
        // Advances the menu and the preview one more step before the base class handles hiding.
        this.menu.tick();
        this.preview.update();
        super.onHide();
    }

    /**
     * Strings shorter than two characters also have their first character XORed here, before
     * decodeString runs.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            final char[] array = chars;
            final int n = 0;
            array[n] ^= 92;
        }

        return chars;
    }

    /**
     * Each character is XORed in place with a key that repeats every seven positions. The result
     * is interned, so equal table entries share one String.
     */
    private static String decodeString(char[] chars) {
        final int n = chars.length;
        for (int index = 0; index < n; ++index) {
            final char[] array = chars;
            final int n2 = index;
            final char ch = array[n2];
            int key;
            switch (index % 7) {
                case 0: {
                    key = 15;
                    break;
                }
                case 1: {
                    key = 32;
                    break;
                }
                case 2: {
                    key = 40;
                    break;
                }
                case 3: {
                    key = 33;
                    break;
                }
                case 4: {
                    key = 113;
                    break;
                }
                case 5: {
                    key = 70;
                    break;
                }
                default: {
                    key = 92;
                    break;
                }
            }
            array[n2] = (char)(ch ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Drops all shared state. slots and strings must be rebuilt by cinitclone before another
     * instance is built.
     */
    public static void clears() {
        instance = null;
        slots = null;
        typeNames = null;
        sideNames = null;
        side = 0;
        mode = 0;
        strings = null;
    }

    static {
        // Registers the class, then builds the tables.
        Static.regClass(99);
        cinitclone();
    }

    // Decodes the string table; each chunk's length is stored in front of it.
    public static void cinitclone() {
        // Every entry starts empty, so unfilled indexes read as empty strings rather than null.
        String[] strs = new String[39];
        int idx = 0;
        String source = "";
        int length = source.length();
        char ch = '\n';
        int pos = -1;
        for (int i = 0; i < strs.length; i++) strs[i] = "";
        outer:
        while (length > 0) {
            pos++;
            // Reads the chunk that follows its length character. After a store, the next length is
            // read at the new position.
            String chunk = source.substring(pos, pos + ch);
            int phase = -1;
            while (true) {
                String decoded = decodeString(toXorChars(chunk));
                switch (phase) {
                    case 0:
                        strs[idx++] = decoded;
                        pos += ch;
                        if (pos >= length) {
                            break outer;
                        }
                        ch = source.charAt(pos);
                        break;
                    default:
                        strs[idx++] = decoded;
                        pos += ch;
                        if (pos < length) {
                            ch = source.charAt(pos);
                            continue outer;
                        }
                        // When the first source runs out, decoding moves on to a second source
                        // with a fresh starting length. From then on, phase 0 ends the whole loop
                        // once that source is used up.
                        source = "";
                        length = source.length();
                        ch = 6;
                        pos = -1;
                        break;
                }
                pos++;
                chunk = source.substring(pos, pos + ch);
                phase = 0;
            }
        }
        strings = strs;
        // Each row holds two slots, indexed by side, and each row passes its own number from 3 to
        // 7 as the last argument.
        ShipSlot[][] slotGrid = new ShipSlot[5][];
        ShipSlot[] row0 = new ShipSlot[] {
                new ShipSlot(strings[7], strings[19], strings[13], 3),
                new ShipSlot(strings[0], strings[9], strings[33], 3)
        };
        slotGrid[0] = row0;
        ShipSlot[] row1 = new ShipSlot[] {
                new ShipSlot(strings[27], strings[16], strings[20], 4),
                new ShipSlot(strings[23], strings[32], strings[28], 4)
        };
        slotGrid[1] = row1;
        ShipSlot[] row2 = new ShipSlot[] {
                new ShipSlot(strings[22], strings[16], strings[5], 5),
                new ShipSlot(strings[31], strings[32], strings[12], 5)
        };
        slotGrid[2] = row2;
        ShipSlot[] row3 = new ShipSlot[] {
                new ShipSlot(strings[1], strings[16], strings[17], 6),
                new ShipSlot(strings[4], strings[32], strings[2], 6)
        };
        slotGrid[3] = row3;
        ShipSlot[] row4 = new ShipSlot[] {
                new ShipSlot(strings[14], strings[16], strings[8], 7),
                new ShipSlot(strings[35], strings[32], strings[15], 7)
        };
        slotGrid[4] = row4;
        slots = slotGrid;
        // Six names, one for each styleIndex from 0 to 5.
        String[] typeList = new String[] {
                strings[29], strings[6], strings[18], strings[26], strings[3], strings[36]
        };
        typeNames = typeList;
        // Uses the same two strings that rows 1 to 4 pass as their second ShipSlot argument.
        String[] sideList = new String[] {
                strings[16], strings[32]
        };
        sideNames = sideList;
        // Side and mode start at their first values each time the tables are built.
        side = 0;
        mode = 0;
    }
}
