package app.ui;

import javax.microedition.lcdui.Graphics;

public final class StatusScreen extends BaseScreen {
    public static StatusScreen instance;
    public static ShopItem[][] shopItems;
    private static String[] typeNames;

    private static String[] locationNames;
    public static int selectedSlot;
    public static int selectedMode;
    public MenuItem panel;
    public Unit preview;
    int selectedIndex;
    private static String[] labels;

    private int focusRow;
    static {
        Static.regClass(35);
        initStrings();
    }

    public static void clears() {
        instance = null;
        shopItems = null;
        typeNames = null;
        locationNames = null;
        selectedSlot = 0;
        selectedMode = 0;
        labels = null;
    }
    public static StatusScreen getInstance() {
        if (instance == null) {
            instance = new StatusScreen();
        }
        return instance;
    }
    public final void activate() {
        this.applyPreview();
        super.activate();
    }
    public final void update() {
        panel.posX = GameCanvas.centerX - 28;
        panel.posY = GameCanvas.centerY - 24;
    }
    public StatusScreen() {
        preview = new Unit();
        selectedIndex = 0;
        panel = new MenuItem(this);
        panel.width = 80;
        panel.height = indicatorOffset + 2;
        panel.focused = true;
        panel.layout = 3;
        preview.state = 0;
        preview.linkedId = -1;

        this.preview.direction = shopItems[selectedIndex][selectedSlot].direction;
        this.preview.appearance = shopItems[selectedIndex][selectedSlot].appearance;
        this.preview.variant = shopItems[selectedIndex][selectedSlot].variant;
        this.preview.effectId = shopItems[selectedIndex][selectedSlot].effectId;
        this.preview.effectLevel = 0;

        leftButton = new Button(labels[34], new StatusLeftAction());
        new Button(labels[16], new StatusCenterAction(this));
        rightButton = new Button(labels[27], new StatusRightAction(this));
        update();
    }
    private void refreshPreview() {
        this.preview.direction = shopItems[selectedIndex][selectedSlot].direction;
        this.preview.appearance = shopItems[selectedIndex][selectedSlot].appearance;
        this.preview.variant = shopItems[selectedIndex][selectedSlot].variant;
        this.preview.effectId = shopItems[selectedIndex][selectedSlot].effectId;
        this.preview.effectLevel = 0;
    }
    private void applyPreview() {
        Network.getInstance().sendAppearance(0, this.preview.effectId, preview.effectLevel, preview.effectExtra);
    }
    public final boolean onKeyPressed(int key) {
        boolean changed = false;
        if (this.focusRow == 0) {
            this.panel.handleKey(key);
        }
        if (key == -2) {
            ++this.focusRow;
            if (this.focusRow > 4) {
                this.focusRow = 0;
            }
            if (this.focusRow == 0) {
                this.panel.focused = true;
            }
            else {
                this.panel.focused = false;
            }
        }
        if (key == -1) {
            --this.focusRow;
            if (this.focusRow < 0) {
                this.focusRow = 4;
            }
            if (this.focusRow == 0) {
                this.panel.focused = true;
            }
            else {
                this.panel.focused = false;
            }
        }
        if (key == -3) {
            if (this.focusRow == 1) {
                ++this.selectedIndex;
                if (this.selectedIndex >= 5) {
                    this.selectedIndex = 0;
                }
                changed = true;
            }
            if (this.focusRow == 2) {
                this.selectedSlot = ((this.selectedSlot == 1) ? 0 : 1);
                this.refreshPreview();
            }
            if (this.focusRow == 3) {
                final ShopItem[] options = shopItems[this.selectedIndex];
                final int slot = this.selectedSlot;
                options[slot].direction -= 2;
                if (shopItems[this.selectedIndex][this.selectedSlot].direction < 0) {
                    final ShopItem[] wrapOptions = shopItems[this.selectedIndex];
                    final int wrapSlot = this.selectedSlot;
                    wrapOptions[wrapSlot].direction += 4;
                }
                changed = true;
            }
            if (this.focusRow == 4) {
                --StatusScreen.selectedMode;
                if (StatusScreen.selectedMode < 0) {
                    StatusScreen.selectedMode = 1;
                }
            }
        }
        if (key == -4) {
            if (this.focusRow == 1) {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 4;
                }
                changed = true;
            }
            if (this.focusRow == 2) {
                this.selectedSlot = ((this.selectedSlot == 0) ? 1 : 0);
                this.refreshPreview();
            }
            if (this.focusRow == 3) {
                final ShopItem[] options = shopItems[this.selectedIndex];
                final int slot = this.selectedSlot;
                options[slot].direction += 2;
                if (shopItems[this.selectedIndex][this.selectedSlot].direction > 5) {
                    final ShopItem[] wrapOptions = shopItems[this.selectedIndex];
                    final int wrapSlot = this.selectedSlot;
                    wrapOptions[wrapSlot].direction %= 2;
                }
                changed = true;
            }
            if (this.focusRow == 4) {
                ++StatusScreen.selectedMode;
                if (StatusScreen.selectedMode > 1) {
                    StatusScreen.selectedMode = 0;
                }
            }
        }
        if (changed) {
            this.preview.appearance = shopItems[this.selectedIndex][this.selectedSlot].appearance;
            this.preview.variant = shopItems[this.selectedIndex][this.selectedSlot].variant;
            this.preview.direction = shopItems[this.selectedIndex][this.selectedSlot].direction;
            this.preview.effectId = shopItems[this.selectedIndex][this.selectedSlot].effectId;
            this.preview.effectLevel = 0;
            this.applyPreview();
        }
        return super.onKeyPressed(key);
    }
    public final void render(final Graphics g) {
        Background.update();
        Background.draw(g);
        GameCanvas.resetClip(g);
        final int textX = GameCanvas.centerX - 53;
        int textY = GameCanvas.centerY - 20;
        GameResources.drawPanelFrame(g, GameCanvas.centerX - 75, GameCanvas.centerY - 60);
        // Blinking markers beside the focused row
        if (GameCanvas.frameCount % 20 > 4) {
            FontSet.fonts[0].drawString(g, "", GameCanvas.centerX - 60, textY + this.focusRow * 17 - 1, 0);
            FontSet.fonts[0].drawString(g, "", GameCanvas.centerX + 57, textY + this.focusRow * 17 - 1, 0);
        }
        FontSet.fonts[0].drawString(g, labels[30], textX, textY, 0);
        FontSet.fonts[0].drawString(g, new StringBuffer(labels[10]).append(shopItems[this.selectedIndex][selectedSlot].name).toString(), textX, textY += 17, 0);
        FontSet.fonts[0].drawString(g, new StringBuffer(labels[18]).append(StatusScreen.locationNames[StatusScreen.selectedSlot]).toString(), textX, textY += 17, 0);
        FontSet.fonts[0].drawString(g, new StringBuffer(labels[7]).append(StatusScreen.typeNames[shopItems[this.selectedIndex][selectedSlot].direction]).toString(), textX, textY += 17, 0);
        FontSet.fonts[0].drawString(g, new StringBuffer(labels[22]).append(GameSettings.modeNames[StatusScreen.selectedMode]).toString(), textX, textY += 17, 0);
        FontSet.fonts[0].drawString(g, new StringBuffer(labels[33]).append(shopItems[this.selectedIndex][selectedSlot].info).toString(), textX, textY + 17, 0);
        preview.draw(g, (short) GameCanvas.centerX, (short) (GameCanvas.centerY - 30));
        if (this.preview.effectId != -1 && this.preview.effectLevel != -1 && this.preview.effectImage != null) {
            final int bounce = (this.preview.frame == 1) ? 1 : 0;
            g.drawImage(this.preview.effectImage, GameCanvas.centerX + this.preview.effectOffsetX, GameCanvas.centerY - 30 + this.preview.effectOffsetY + bounce, 0);
        }
        this.panel.draw(g);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        super.render(g);
    }
    public final void onLeave() {
        this.panel.update();
        this.preview.update();
        super.onLeave();
    }

    public static void initStrings() {
        String[] decoded = new String[39];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\b';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        // Each chunk is prefixed by its length; a second packed block follows the first
        nextChunk: while (packedLength > 0) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int part = -1;
            while (true) {
                String text = decode(toChars(chunk));
                switch (part) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break nextChunk;
                    default:
                        decoded[count++] = text;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue nextChunk;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0006';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                part = 0;
            }
        }
        labels = decoded;
        shopItems = new ShopItem[][]{{new ShopItem(
                labels[12], labels[20], labels[35], 3), new ShopItem(labels[3], labels[14], labels[21], 3)}, {new ShopItem(labels[38], labels[25], labels[17], 4), new ShopItem(labels[23], labels[32], labels[4], 4)}, {new ShopItem(labels[15], labels[25], labels[13], 5), new ShopItem(labels[28], labels[32], labels[8], 5)}, {new ShopItem(labels[37], labels[25], labels[31], 6), new ShopItem(labels[6], labels[32], labels[19], 6)}, {new ShopItem(labels[0], labels[25], labels[26], 7), new ShopItem(labels[24], labels[32], labels[2], 7)}};
        typeNames = new String[]{labels[9], labels[36], labels[5], labels[11], labels[1], labels[29]};
        locationNames = new String[]{labels[25], labels[32]};
        selectedSlot = 0;
        selectedMode = 0;
    }
    // Single-character strings get an extra XOR before the keyed pass
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4c;
        }
        return chars;
    }
    private static String decode(char[] chars) {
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
        return new String(chars).intern();
    }
}
