package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Horizontal 3-slot card selection screen.
 * Shows three card slots side by side. Player can browse and select
 * one card with the keys or by touching a slot.
 */
public final class SlotSelectScreen extends BaseScreen2 {

    public static SlotSelectScreen instance;

    public Card[] items;  // kept for labels
    Card[] slots;

    public int selected = 0;  // 0-2

    private MenuItem selectCmd, closeCmd;
    public MenuItem hint;
    private MenuItem backCmd;

    private static String[] strings;

    static {
        Static.regClass(42);
        cinitclone();
    }

    public static SlotSelectScreen getInstance() {
        if (instance == null) return instance = new SlotSelectScreen();
        return instance;
    }

    public final void setItems(Card[] items) {
        if (!Screen2.getInstance().enabled) return;

        GameCanvas.world.stop();

        if (!GameCanvas.backdrop.captured) GameCanvas.captureBackdrop();

        this.items = items;
        slots = new Card[items.length];
        slots = items;

        selectCmd = new MenuItem(strings[11], new SlotSelectAction(this));
        closeCmd = new MenuItem(strings[2], new CloseAction3());
        hint = new MenuItem(strings[9], new HintAction(this));
        backCmd = new MenuItem(strings[0], new NoopAction());

        if (selected < slots.length) {
            leftCommand = selectCmd;
            centerCommand = hint;
        } else {
            leftCommand = closeCmd;
            centerCommand = null;
        }
        rightCommand = backCmd;

        if (selected < items.length) {
            if (items[selected].type == 1) {
                hint.label = strings[9];
            } else {
                hint.label = strings[5];
            }
        }
    }

    public final void paint(Graphics g) {
        ScrollList.getInstance();
        ScrollList.applyCamera(g);

        GameCanvas.drawBackground(g);

        // Title
        Fonts.titleFonts[0].drawString(g, strings[1], GameCanvas.centerX, GameCanvas.centerY - 65, 2);

        // GameResources 3 slots
        int slotY = GameCanvas.centerY - 30;

        int tx = GameCanvas.centerX - 60;

        int i = 0;
        while (i < 3) {
            // Slot background
            if (i == selected) {
                g.setColor(15769344);
                if (i < items.length) g.setColor(items.length > 0 && items[i].type != 1 ? 2205861 : 15769344);
            } else {
                g.setColor(10644224);
                if (i < items.length) g.setColor(items.length > 0 && items[i].type != 1 ? 34949 : 10644224);
            }
            g.fillRect(tx + 3, slotY - 10, 34, 84);

            // Slot border
            g.setColor(1379840);
            g.drawRect(tx + 3, slotY - 10, 34, 84);

            if (i < slots.length) {
                slots[i].drawX = (short) (tx + 20);
                slots[i].drawY = (short) (slotY + 64);
                // GameResources card
                slots[i].paint(g, slots[i].drawX, slots[i].drawY);
            }

            i++;
            tx += 40;
        }

        // Selected card info
        if (selected < slots.length) {
            Fonts.titleFonts[0].drawString(g, items[selected].name + strings[3] + (items[selected].count > 0 ? (int) items[selected].count : 1), GameCanvas.centerX, GameCanvas.centerY + 45, 2);

            if (items[selected].type == 0) {
                Fonts.titleFonts[0].drawString(g, strings[7] + items[selected].level + strings[4], GameCanvas.centerX, GameCanvas.centerY + 58, 2);
            }

            if (items[selected].iconIndex != -1) {
                int nmw = Fonts.titleFonts[0].stringWidth(items[selected].name + strings[6] + (items[selected].count > 0 ? (int) items[selected].count : 1));
                g.drawRegion(GameResources.progressImage, 0, items[selected].iconIndex * 11, 11, 11, 0, GameCanvas.centerX - nmw / 2 - 15, GameCanvas.centerY + 48, Graphics.TOP | Graphics.LEFT);
            }
        }

        super.paint(g);
    }

    public final void update() {
        GameCanvas.world.idle();

        for (int i = 0; i < slots.length; i++) {
            slots[i].update();
        }

        boolean changed = false;

        if (GameCanvas.consumeKey(4)) {
            selected--;
            changed = true;
            if (selected < 0) selected = 2;
            if (items.length > 0) {
                if (selected < items.length) {
                    if (items[selected].type == 1) {
                        hint.label = strings[10];
                    } else {
                        hint.label = strings[8];
                    }
                } else {
                    hint.label = "";
                }
            }
        } else if (GameCanvas.consumeKey(6)) {
            selected++;
            changed = true;
            if (selected > 2) selected = 0;
            if (items.length > 0) {
                if (selected < items.length) {
                    if (items[selected].type == 1) {
                        hint.label = strings[9];
                    } else {
                        hint.label = strings[5];
                    }
                } else {
                    hint.label = "";
                }
            }
        }

        int tap = -1;
        if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(GameCanvas.centerX - 58, GameCanvas.centerY - 40, 115, 84)) {
            tap = (GameCanvas.pointerX - (GameCanvas.centerX - 58)) / 38;
            changed = true;
        }

        if (changed) {
            // Tapping the already selected slot activates it
            if (tap == selected) {
                leftCommand.action.execute();
            }

            if (tap < 3 && tap >= 0) selected = tap;

            if (selected < slots.length) {
                leftCommand = selectCmd;
                centerCommand = hint;
            } else {
                leftCommand = closeCmd;
                centerCommand = null;
            }
        }

        super.update();
    }

    public static void cinitclone() {
        String[] strings = new String[12];
        int index = 0;
        String string = "";
        int length = "".length();
        char delimiter = '\u0005';
        int offset = -1;
        for (int i = 0; i < strings.length; i++) strings[i] = "";
        outer: while (length > 0) {
            offset++;
            String chunk = string.substring(offset, offset + delimiter);
            int pass = -1;
            while (true) {
                String value = decode(toChars(chunk));
                switch (pass) {
                    case 0:
                        strings[index++] = value;
                        if ((offset += delimiter) < length) {
                            delimiter = string.charAt(offset);
                            break;
                        }
                        break outer;

                    default:
                        strings[index++] = value;
                        if ((offset += delimiter) < length) {
                            delimiter = string.charAt(offset);
                            continue outer;
                        }
                        string = "";
                        length = "".length();
                        delimiter = '\u0003';
                        offset = -1;
                        break;
                }

                offset++;
                chunk = string.substring(offset, offset + delimiter);
                pass = 0;
            }
        }
        SlotSelectScreen.strings = strings;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1f;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 7) {
                case 0:
                    key = 4;
                    break;

                case 1:
                    key = 84;
                    break;

                case 2:
                    key = 120;
                    break;

                case 3:
                    key = 89;
                    break;

                case 4:
                    key = 39;
                    break;

                case 5:
                    key = 80;
                    break;

                default:
                    key = 31;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        instance = null;
        strings = null;
    }
}
