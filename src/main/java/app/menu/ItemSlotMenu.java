package app.menu;

import javax.microedition.lcdui.Graphics;

public final class ItemSlotMenu extends BaseScreen
{
    public int selected = 0;
    public Button hintButton;
    public Player[] items;
    Player[] slots;
    private Button confirmButton;
    private Button cancelButton;
    private Button backButton;
    public static ItemSlotMenu instance;
    private static String[] s;
    
    public static ItemSlotMenu getInstance() {
        if (ItemSlotMenu.instance == null) {
            return ItemSlotMenu.instance = new ItemSlotMenu();
        }
        return ItemSlotMenu.instance;
    }
    
    public final void setItems(final Player[] slots) {
        if (!GameSettings.getInstance().enabled) {
            return;
        }
        GameCanvas.effects.reset();
        if (!GameCanvas.scene.paused) {
            GameCanvas.pauseScene();
        }
        this.items = slots;
        this.slots = new Player[this.items.length];
        this.slots = slots;
        this.confirmButton = new Button(ItemSlotMenu.s[6], new SlotConfirmListener(this));
        this.cancelButton = new Button(ItemSlotMenu.s[4], new SlotCancelListener());
        this.hintButton = new Button(ItemSlotMenu.s[11], new SlotHintListener(this));
        this.backButton = new Button(ItemSlotMenu.s[9], new SlotBackListener());
        if (this.selected < this.slots.length) {
            this.rightCommand = this.confirmButton;
            this.leftCommand = this.hintButton;
        }
        else {
            this.rightCommand = this.cancelButton;
            this.leftCommand = null;
        }
        this.middleCommand = this.backButton;
        if (this.selected < slots.length) {
            if (this.items[this.selected].state == 1) {
                this.hintButton.label = ItemSlotMenu.s[1];
            }
            else {
                this.hintButton.label = ItemSlotMenu.s[2];
            }
        }
    }
    
    public final void paint(final Graphics graphics) {
        BackgroundRenderer.update();
        BackgroundRenderer.paint(graphics);
        GameCanvas.paintDim(graphics);
        Fonts.title.drawString(graphics, ItemSlotMenu.s[10], GameCanvas.centerX, GameCanvas.centerY - 65, 2);
        int x = GameCanvas.centerX - 60;
        final int y = GameCanvas.centerY - 30;
        int slot = 0;
        while (slot < 3) {
            if (slot == this.selected) {
                graphics.setColor(15769344);
                if (slot < this.items.length) {
                    graphics.setColor((this.items.length > 0 && this.items[slot].state != 1) ? 2205861 : 15769344);
                }
            }
            else {
                graphics.setColor(10644224);
                if (slot < this.items.length) {
                    graphics.setColor((this.items.length > 0 && this.items[slot].state != 1) ? 34949 : 10644224);
                }
            }
            graphics.fillRect(x + 3, y - 10, 34, 84);
            graphics.setColor(1379840);
            graphics.drawRect(x + 3, y - 10, 34, 84);
            if (slot < this.slots.length) {
                this.slots[slot].drawX = (short)(x + 20);
                this.slots[slot].drawY = (short)(y + 64);
                this.slots[slot].paint(graphics, this.slots[slot].drawX, this.slots[slot].drawY);
            }
            slot += 1;
            x += 40;
        }
        if (this.selected < this.slots.length) {
            Fonts.title.drawString(graphics, this.items[this.selected].name + ItemSlotMenu.s[8] + ((this.items[this.selected].direction > 0) ? this.items[this.selected].direction : 1), GameCanvas.centerX, GameCanvas.centerY + 45, 2);
            if (this.items[this.selected].state == 0) {
                Fonts.title.drawString(graphics, ItemSlotMenu.s[5] + this.items[this.selected].speed + ItemSlotMenu.s[3], GameCanvas.centerX, GameCanvas.centerY + 58, 2);
            }
            if (this.items[this.selected].iconIndex != -1) {
                final int width = Fonts.title.stringWidth(this.items[this.selected].name + ItemSlotMenu.s[0] + ((this.items[this.selected].direction > 0) ? this.items[this.selected].direction : 1));
                graphics.drawRegion(Assets.iconSheet, 0, this.items[this.selected].iconIndex * 11, 11, 11, 0, GameCanvas.centerX - width / 2 - 15, GameCanvas.centerY + 48, 20);
            }
        }
        super.paint(graphics);
    }
    
    public final void hide() {
        GameCanvas.effects.update();
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i].update();
        }
        int changed = 0;
        int touched = -1;
        if (GameCanvas.checkKey(4)) {
            --this.selected;
            changed = 1;
            if (this.selected < 0) {
                this.selected = 2;
            }
            if (this.items.length > 0) {
                if (this.selected < this.items.length) {
                    if (this.items[this.selected].state == 1) {
                        this.hintButton.label = ItemSlotMenu.s[1];
                    }
                    else {
                        this.hintButton.label = ItemSlotMenu.s[7];
                    }
                }
                else {
                    this.hintButton.label = "";
                }
            }
        }
        else if (GameCanvas.checkKey(6)) {
            ++this.selected;
            changed = 1;
            if (this.selected > 2) {
                this.selected = 0;
            }
            if (this.items.length > 0) {
                if (this.selected < this.items.length) {
                    if (this.items[this.selected].state == 1) {
                        this.hintButton.label = ItemSlotMenu.s[1];
                    }
                    else {
                        this.hintButton.label = ItemSlotMenu.s[7];
                    }
                }
                else {
                    this.hintButton.label = "";
                }
            }
        }
        if (GameCanvas.pointerDown && GameCanvas.pointerInside(GameCanvas.centerX - 58, GameCanvas.centerY - 40, 115, 84)) {
            touched = (GameCanvas.pointerX - (GameCanvas.centerX - 58)) / 38;
            changed = 1;
        }
        if (changed != 0) {
            if (touched == this.selected) {
                this.rightCommand.listener.onAction();
            }
            if (touched < 3 && touched >= 0) {
                this.selected = touched;
                if (this.selected < this.items.length) {
                    this.hintButton.label = (this.items[this.selected].state == 1) ? ItemSlotMenu.s[1] : ItemSlotMenu.s[7];
                }
            }
            if (this.selected < this.slots.length) {
                this.rightCommand = this.confirmButton;
                this.leftCommand = this.hintButton;
            }
            else {
                this.rightCommand = this.cancelButton;
                this.leftCommand = null;
            }
        }
        super.hide();
    }
    
    static {
        Static.regClass(29);
        cinitclone();
    }
    
    // Fills the string table from the packed data.
    public static void cinitclone() {
        final String[] result = new String[12];
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '\u0005';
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
                        partLength = '\u000e';
                        pos = -1;
                        break;
                }
                pos++;
                part = data.substring(pos, pos + partLength);
                state = 0;
            }
        }
        ItemSlotMenu.s = result;
    }
    
    private static char[] unmask(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x76;
        }
        return chars;
    }
    
    private static String decode(final char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            int key;
            switch (i % 7) {
                case 0: {
                    key = 29;
                    break;
                }
                case 1: {
                    key = 124;
                    break;
                }
                case 2: {
                    key = 96;
                    break;
                }
                case 3: {
                    key = 37;
                    break;
                }
                case 4: {
                    key = 102;
                    break;
                }
                case 5: {
                    key = 21;
                    break;
                }
                default: {
                    key = 118;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static void clears() {
        ItemSlotMenu.instance = null;
        ItemSlotMenu.s = null;
    }
}
