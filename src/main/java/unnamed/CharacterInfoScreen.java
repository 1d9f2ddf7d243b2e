/*
 * Runs a character-setup screen: a text field on row 0 and four option rows (class, side, unit
 * type, mode) that the player steps through with keys, while a MapUnit preview shows the current
 * choice. The static initialiser unpacks a string table and builds items, a 5×2 table of
 * CharacterOption indexed by selectedClass and then selectedSide, plus two label arrays. The
 * constructor and each key change copy the chosen option's fields into preview. Class or type
 * changes also resend the preview through Connection.sendLook. paint draws six text rows with a
 * blinking marker on cursorRow. Static state persists across instances until clears() nulls it,
 * after which cinitclone() must run again before the constructor, which reads items.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CharacterInfoScreen extends BaseScreen2 {

    public static CharacterInfoScreen instance;
    /**
     * Shared, mutable option table with row = selectedClass (0–4) and column = selectedSide (0–1);
     * row 3 edits write typeIndex back into these objects, so the edits survive screen recreation
     * until clears().
     */
    public static CharacterOption[][] items;
    private static String[] unitNames;
    private static String[] locationNames;
    /**
     * Static, so the chosen side carries over to new instances; handleKey toggles it between 0 and
     * 1, and it indexes items' second dimension and locationNames.
     */
    public static int selectedSide;
    /**
     * Indexes GameSession.modeNames; handleKey keeps it at 0 or 1.
     */
    public static int selectedLevel;
    public TextField2 menu;
    public MapUnit preview = new MapUnit();
    int selectedClass;
    /**
     * Selected row 0–4: 0 is the text field, 1 class, 2 side, 3 unit type and 4 mode; paint places
     * the blinking marker 17 px lower per row.
     */
    private int cursorRow;
    private static String[] strings;

    static {
        // Registers the class before building the tables; cinitclone must finish before any
        // constructor runs, because the constructor dereferences items and strings.
        Static.regClass(35);
        cinitclone();
    }

    // Unpacks the length-prefixed, xor-encoded string table and builds the static item tables.
    public static void cinitclone() {
        String[] decoded = new String[39];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first record; each later record is a length char followed by that many
        // chars, so pos++ steps past the length char before the substring is taken.
        char chunkSize = (char) 8;
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = "";
        }
        // Two packed sources are read in turn: the outer loop walks the first, and once it runs
        // out, the default branch switches to the second (first record length 6) and sets phase 0
        // so the inner loop keeps reading it to its end; index must stay under 39.
        outer:
        while (encodedLength > 0) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkSize);
            int phase = -1;
            while (true) {
                // Each record gets the single-char step of toXorChars11 and then the positional
                // XOR of decodeString.
                String value = decodeString(toXorChars11(chunk));
                switch (phase) {
                    case 0:
                        decoded[index++] = value;
                        if ((pos += chunkSize) < encodedLength) {
                            chunkSize = encoded.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkSize) < encodedLength) {
                            chunkSize = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkSize = (char) 6;
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkSize);
                phase = 0;
            }
        }
        strings = decoded;
        // Each class row holds one option per side, and the trailing int rises from 3 to 7 with
        // the class.
        CharacterOption[][] table = new CharacterOption[5][];
        table[0] = new CharacterOption[]{new CharacterOption(strings[12], strings[20], strings[35], 3), new CharacterOption(strings[3], strings[14], strings[21], 3)};
        table[1] = new CharacterOption[]{new CharacterOption(strings[38], strings[25], strings[17], 4), new CharacterOption(strings[23], strings[32], strings[4], 4)};
        table[2] = new CharacterOption[]{new CharacterOption(strings[15], strings[25], strings[13], 5), new CharacterOption(strings[28], strings[32], strings[8], 5)};
        table[3] = new CharacterOption[]{new CharacterOption(strings[37], strings[25], strings[31], 6), new CharacterOption(strings[6], strings[32], strings[19], 6)};
        table[4] = new CharacterOption[]{new CharacterOption(strings[0], strings[25], strings[26], 7), new CharacterOption(strings[24], strings[32], strings[2], 7)};
        items = table;
        // Six entries indexed by typeIndex, which handleKey keeps within 0–5.
        unitNames = new String[]{strings[9], strings[36], strings[5], strings[11], strings[1], strings[29]};
        locationNames = new String[]{strings[25], strings[32]};
        selectedSide = 0;
        selectedLevel = 0;
    }

    public static CharacterInfoScreen getInstance() {
        if (instance == null) {
            instance = new CharacterInfoScreen();
        }

        return instance;
    }

    public final void show() {
        // Sends the preview's current look before the base screen is shown.
        playPreviewSound();
        super.show();
    }

    public final void update() {
        // Keeps the text field anchored to the canvas centre; the constructor calls this after the
        // field's size is set.
        menu.x = GameCanvas.centerX - 28;
        menu.y = GameCanvas.centerY - 24;
    }

    public CharacterInfoScreen() {
        menu = new TextField2(this);
        menu.width = 80;
        menu.height = contentTop + 2;
        menu.focused = true;
        menu.inputMode = 3;
        preview.state = 0;
        selectedClass = 0;
        preview.targetId = -1;
        // Preview starts from items[0][selectedSide], so the class always restarts at 0 while the
        // side keeps its static value.
        preview.styleIndex = items[selectedClass][selectedSide].typeIndex;
        preview.headId = items[selectedClass][selectedSide].power;
        preview.bodyId = items[selectedClass][selectedSide].range;
        preview.itemId = items[selectedClass][selectedSide].spriteId;
        preview.itemFrame = 0;
        leftItem = new MenuItem(strings[34], new ReturnToStartAction());
        new MenuItem(strings[16], new SelectListener(this));
        rightItem = new MenuItem(strings[27], new StartListener(this));
        update();
    }

    /**
     * Copies the chosen option into preview without sending it; side changes use this, whereas
     * handleKey's changed path also calls playPreviewSound.
     */
    final void loadPreview() {
        preview.styleIndex = items[selectedClass][selectedSide].typeIndex;
        preview.headId = items[selectedClass][selectedSide].power;
        preview.bodyId = items[selectedClass][selectedSide].range;
        preview.itemId = items[selectedClass][selectedSide].spriteId;
        preview.itemFrame = 0;
    }

    private void playPreviewSound() {
        // Passes the preview's item id, frame and colour to the connection.
        Connection.getInstance().sendLook(0, preview.itemId, preview.itemFrame, preview.itemColor);
    }

    public final boolean handleKey(int key) {
        boolean changed = false;
        // The text field only sees keys while cursorRow is 0, and this check runs before the key
        // moves the cursor, so the key that leaves row 0 still reaches it.
        if (cursorRow == 0) {
            menu.handleKey(key);
        }

        // Key -2 advances cursorRow with wrap 4→0, key -1 steps back with wrap 0→4, and the text
        // field is focused only on row 0.
        if (key == -2) {
            ++cursorRow;
            if (cursorRow > 4) {
                cursorRow = 0;
            }

            if (cursorRow == 0) {
                menu.focused = true;
            } else {
                menu.focused = false;
            }
        }

        if (key == -1) {
            --cursorRow;
            if (cursorRow < 0) {
                cursorRow = 4;
            }

            if (cursorRow == 0) {
                menu.focused = true;
            } else {
                menu.focused = false;
            }
        }

        // Keys -3 and -4 both change the value on the current row; on row 2 both simply toggle the
        // side.
        if (key == -3) {
            if (cursorRow == 1) {
                ++selectedClass;
                if (selectedClass >= 5) {
                    selectedClass = 0;
                }

                changed = true;
            }

            if (cursorRow == 2) {
                selectedSide = selectedSide == 1 ? 0 : 1;
                loadPreview();
            }

            if (cursorRow == 3) {
                // Steps typeIndex back by 2 and keeps its parity, adding 4 when it goes negative:
                // 3→1, 1→-1→3, 0→-2→2.
                items[selectedClass][selectedSide].typeIndex -= 2;
                if (items[selectedClass][selectedSide].typeIndex < 0) {
                    items[selectedClass][selectedSide].typeIndex = (byte) (4 + items[selectedClass][selectedSide].typeIndex);
                }

                changed = true;
            }

            if (cursorRow == 4) {
                --selectedLevel;
                if (selectedLevel < 0) {
                    selectedLevel = 1;
                }
            }
        }

        if (key == -4) {
            if (cursorRow == 1) {
                --selectedClass;
                if (selectedClass < 0) {
                    selectedClass = 4;
                }

                changed = true;
            }

            if (cursorRow == 2) {
                selectedSide = selectedSide == 0 ? 1 : 0;
                loadPreview();
            }

            if (cursorRow == 3) {
                // Steps forward by 2 and wraps by taking the value mod 2 once it passes 5: 4→6→0,
                // 5→7→1, so it stays a valid unitNames index.
                items[selectedClass][selectedSide].typeIndex += 2;
                if (items[selectedClass][selectedSide].typeIndex > 5) {
                    items[selectedClass][selectedSide].typeIndex = (byte) (items[selectedClass][selectedSide].typeIndex % 2);
                }

                changed = true;
            }

            if (cursorRow == 4) {
                ++selectedLevel;
                if (selectedLevel > 1) {
                    selectedLevel = 0;
                }
            }
        }

        // Only class or type changes set this flag; they rebuild preview from the option and
        // resend it.
        if (changed) {
            preview.headId = items[selectedClass][selectedSide].power;
            preview.bodyId = items[selectedClass][selectedSide].range;
            preview.styleIndex = items[selectedClass][selectedSide].typeIndex;
            preview.itemId = items[selectedClass][selectedSide].spriteId;
            preview.itemFrame = 0;
            playPreviewSound();
        }

        return super.handleKey(key);
    }

    public final void paint(Graphics graphics) {
        GameCanvas.backdrop.update();
        GameCanvas.backdrop.paint(graphics);
        GameCanvas.resetClip(graphics);
        int startX = GameCanvas.centerX - 53;
        int startY = GameCanvas.centerY - 20;
        GameResources.drawFrame(graphics, GameCanvas.centerX - 75, GameCanvas.centerY - 60);
        // The markers show in 15 of every 20 frames (remainder 5–19), which makes them blink;
        // their y follows cursorRow at 17 px per row.
        if (GameCanvas.frameCount % 20 > 4) {
            Fonts.fonts[0].drawString(graphics, "", GameCanvas.centerX - 60, startY + cursorRow * 17 - 1, 0);
            Fonts.fonts[0].drawString(graphics, "", GameCanvas.centerX + 57, startY + cursorRow * 17 - 1, 0);
        }

        // Six rows 17 px apart: label, class name, side, unit type, mode and description; only the
        // first five match cursorRow 0–4.
        Fonts.fonts[0].drawString(graphics, strings[30], startX, startY, 0);
        startY += 17;
        Fonts.fonts[0].drawString(graphics, new StringBuffer(strings[10]).append(items[selectedClass][selectedSide].name).toString(), startX, startY, 0);
        startY += 17;
        Fonts.fonts[0].drawString(graphics, new StringBuffer(strings[18]).append(locationNames[selectedSide]).toString(), startX, startY, 0);
        startY += 17;
        Fonts.fonts[0].drawString(graphics, new StringBuffer(strings[7]).append(unitNames[items[selectedClass][selectedSide].typeIndex]).toString(), startX, startY, 0);
        startY += 17;
        Fonts.fonts[0].drawString(graphics, new StringBuffer(strings[22]).append(GameSession.modeNames[selectedLevel]).toString(), startX, startY, 0);
        startY += 17;
        Fonts.fonts[0].drawString(graphics, new StringBuffer(strings[33]).append(items[selectedClass][selectedSide].description).toString(), startX, startY, 0);
        preview.paintAt(graphics, (short) GameCanvas.centerX, (short) (GameCanvas.centerY - 30));
        // The held item is drawn only when an id, a frame and a loaded image exist, one pixel
        // lower while animFrame is 1.
        if (preview.itemId != -1 && preview.itemFrame != -1 && preview.itemImage != null) {
            int flip = preview.animFrame == 1 ? 1 : 0;
            graphics.drawImage(preview.itemImage, GameCanvas.centerX + preview.itemOffsetX, GameCanvas.centerY - 30 + preview.itemOffsetY + flip, 0);
        }

        menu.paintField(graphics);
        // Restores a full-screen clip before the base class paints.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        super.paint(graphics);
    }

    /**
     * Advances the text field and the preview each time it runs, then defers to the base.
     */
    public final void onHide() {
        menu.tick();
        preview.update();
        super.onHide();
    }

    /**
     * Drops all static state; cinitclone must run again before getInstance, since the constructor
     * reads items and strings.
     */
    public static void clears() {
        instance = null;
        items = null;
        unitNames = null;
        locationNames = null;
        selectedSide = 0;
        selectedLevel = 0;
        strings = null;
    }

    /**
     * A one-char record gets an extra XOR with 76; an empty record would throw here because
     * chars[0] does not exist.
     */
    private static char[] toXorChars11(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 76;
        }

        return chars;
    }

    /**
     * XORs each char with one of seven keys chosen by position mod 7 and interns the result, so
     * equal entries share one String.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 59;
                    break;
                case 4:
                    key = 120;
                    break;
                case 5:
                    key = 60;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
