package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Menu that shows the player's units in three slots.
 */
public final class SlotSelectMenu extends BaseScreen {
    public static SlotSelectMenu instance;
    // Data
    public Unit[] units;        // Units shown in the slots.
    Unit[] unitsCopy;        // Units drawn in the slots.
    public int selected          // Index of the selected slot.
    = 0;
    private Button back;
    private Button emptyBack;
    public Button inventory;
    private Button cancel;
    // Labels
    private static String[] labels;

    static {
        Static.regClass(29);
        cinitclone();
    }

    public static SlotSelectMenu getInstance() {
        if (instance == null) {
            instance = new SlotSelectMenu();
        }
        return instance;
    }

    public final void setUnits(Unit[] u) {
        if (!Settings.getInstance().enabled) {
            return;
        }

        GameCanvas.effects.reset();

        if (!GameCanvas.world.paused) {
            GameCanvas.pause();
        }

        units = u;
        unitsCopy = new Unit[u.length];
        unitsCopy = u;

        back = new Button(labels[6], new SlotSelectBackAction(this));
        emptyBack = new Button(labels[4], new SlotSelectEmptyAction());
        inventory = new Button(labels[11], new SlotSelectInventoryAction(this));
        cancel = new Button(labels[9], new SlotSelectCancelAction());

        // Occupied slots get the back and inventory buttons, empty ones only the empty-slot button
        if (selected < unitsCopy.length) {
            lastSelectedBtn = back;
            rightBtn = inventory;
        } else {
            lastSelectedBtn = emptyBack;
            rightBtn = null;
        }

        leftBtn = cancel;

        if (selected < u.length) {
            if (u[selected].kind == 1) {
                inventory.label = labels[1];
            } else {
                inventory.label = labels[2];
            }
        }
    }

    public final void render(Graphics g) {
        Background.update();
        Background.render(g);
        GameCanvas.drawOverlay(g);

        // Draw title
        FontSet.title.drawString(g, labels[10], GameCanvas.centerX, GameCanvas.centerY - 65, 2);

        int xPosition = GameCanvas.centerX - 60;
        int yPosition = GameCanvas.centerY - 30;

        for (int i = 0; i < 3; i++) {
            if (i == selected) {
                g.setColor(0x00F09F00);
                if (i < units.length) {
                    g.setColor(units.length > 0 && units[i].kind != 1 ? 0x0021A8A5 : 0x00F09F00);
                }
            } else { // Switch to "idle" colors
                g.setColor(0x00A26B00);
                if (i < units.length) {
                    g.setColor(units.length > 0 && units[i].kind != 1 ? 0x00008885 : 0x00A26B00);
                }
            }

            g.fillRect(xPosition + 3, yPosition - 10, 34, 84);

            // Draw slot outline
            g.setColor(0x00150E00);
            g.drawRect(xPosition + 3, yPosition - 10, 34, 84);

            if (i < unitsCopy.length) {
                unitsCopy[i].drawX = (short) (xPosition + 20);
                unitsCopy[i].drawY = (short) (yPosition + 64);
                unitsCopy[i].render(g, (unitsCopy[i].drawX), (unitsCopy[i].drawY));
            }

            xPosition += 40;
        }

        // Draw unit name
        if (selected < unitsCopy.length) {
            FontSet.title.drawString(g, units[selected].name + labels[8]
                    + (units[selected].rank > 0 ? (int) units[selected].rank : 1), GameCanvas.centerX, GameCanvas.centerY + 45, 2);

            // Draw unit level
            if (units[selected].kind == 0) {
                FontSet.title.drawString(g, labels[5] + units[selected].level + labels[3], GameCanvas.centerX, GameCanvas.centerY + 58, 2);
            }

            // Draw the status icon next to the name.
            if (units[selected].statusIcon != -1) {
                int textWidth = FontSet.title.stringWidth(units[selected].name + labels[0] + (units[selected].rank > 0 ? (int) units[selected].rank : 1));
                g.drawRegion(Draw.barImage, 0, units[selected].statusIcon * 11, 11, 11, 0, GameCanvas.centerX - textWidth / 2 - 15, GameCanvas.centerY + 48, 20);
            }
        }

        super.render(g);
    }

    public final void onLeave() {
        GameCanvas.effects.update();

        for (int i = 0; i < unitsCopy.length; i++) {
            unitsCopy[i].update();
        }

        boolean changed = false;

        if (GameCanvas.wasKeyPressed(4)) {
            selected--;
            changed = true;

            // Wrap
            if (selected < 0) {
                selected = 2;
            }

            if (units.length > 0) {
                if (selected < units.length) {
                    if (units[selected].kind == 1) {
                        inventory.label = labels[1];
                    } else {
                        inventory.label = labels[7];
                    }
                } else {
                    inventory.label = "";
                }
            }
        } else if (GameCanvas.wasKeyPressed(6)) {
            selected++;
            changed = true;

            // Wrap
            if (selected > 2) {
                selected = 0;
            }

            if (units.length > 0) {
                if (selected < units.length) {
                    if (units[selected].kind == 1) {
                        inventory.label = labels[1];
                    } else {
                        inventory.label = labels[7];
                    }
                } else {
                    inventory.label = "";
                }
            }
        }

        // Touch
        int touchedSlot = -1;
        if ((GameCanvas.pointerPressed && GameCanvas.isPointerIn(GameCanvas.centerX
                - 58, GameCanvas.centerY - 40, 115, 84))) {
            touchedSlot = (GameCanvas.pointerX - (GameCanvas.centerX - 58)) / 38;
            changed = true;
        }

        if (changed) {
            // Touching the already selected slot triggers its button
            if (touchedSlot == selected) {
                lastSelectedBtn.action.perform();
            }
            if ((touchedSlot < 3) && (touchedSlot >= 0)) {
                selected = touchedSlot;
                if (selected < units.length) {
                    inventory.label = units[selected].kind == 1 ? labels[1] : labels[7];
                }
            }
            if (selected < unitsCopy.length) {
                lastSelectedBtn = back;
                rightBtn = inventory;
            } else {
                lastSelectedBtn = emptyBack;
                rightBtn = null;
            }
        }

        super.onLeave();
    }

    public static void cinitclone() {
        String[] decoded = new String[12];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '\u0005';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        outer:
        while (length > 0) {
            pos++;
            String part = data.substring(pos, pos + chunk);
            int state = -1;
            while (true) {
                String value = decode(toChars(part));
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunk = '\u000e';
                        pos = -1;
                        break;
                }
                pos++;
                part = data.substring(pos, pos + chunk);
                state = 0;
            }
        }
        labels = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x76;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 37;
                    break;
                case 4:
                    key = 102;
                    break;
                case 5:
                    key = 21;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        instance = null;
        labels = null;
    }
}
