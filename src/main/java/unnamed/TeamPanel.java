/*
 * Team screen with three fixed slots, each showing the unit at that index of units when there is
 * one. setUnits stores the array and builds the soft-key items, choosing them by whether the
 * selected slot holds a unit. onHide advances the camera and units, moves the selection by key or
 * tap, and refreshes the ready label and soft items; paint draws the slots and the selected unit's
 * details. After setUnits, units and displayedUnits are the same array, and setUnits must run
 * before paint or onHide, because both read it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TeamPanel extends BaseScreen2 {
    public MenuItem readyButton;
    private MenuItem leftButton;
    private MenuItem secondaryButton;
    private MenuItem closeButton;
    /**
     * Slot index 0..2; it can point at an empty slot when fewer than three units exist.
     */
    public int selected = 0;
    public MapUnit[] units;
    MapUnit[] displayedUnits;
    public static TeamPanel instance;

    static {
        // Strings are filled before any instance is built, since setUnits reads them.
        Static.regClass(29);
        cinitclone();
    }

    public static TeamPanel getInstance() {
        if (instance == null) {
            return instance = new TeamPanel();
        } else {
            return instance;
        }
    }

    public final void setUnits(MapUnit[] array) {
        // Does nothing unless the Screen2 instance is running, leaving the units as they were.
        if (!Screen2.getInstance().running) {
            return;
        }
        GameCanvas.world.resetCamera();
        // Key state is reset only when there is no session connection.
        if (!GameSession.connected) {
            GameCanvas.resetKeys();
        }
        this.units = array;
        displayedUnits = new MapUnit[array.length];
        // From here on, units and displayedUnits are the same array.
        displayedUnits = array;
        leftButton = new MenuItem(strings[6], new FightAction(this));
        secondaryButton = new MenuItem(strings[4], new CreateCharacterAction());
        readyButton = new MenuItem(strings[11], new ReadyAction(this));
        closeButton = new MenuItem(strings[9], new LeaveTeamPanelAction());
        // With a unit in the selected slot, the right and left items are fight and ready; an empty
        // slot offers character creation and no left item.
        if (selected < displayedUnits.length) {
            rightItem = leftButton;
            leftItem = readyButton;
        } else {
            rightItem = secondaryButton;
            leftItem = null;
        }
        centerItem = closeButton;
        // Status 1 gives strings[1] and any other status strings[2]; onHide uses strings[7] for
        // the second case.
        if (selected < array.length) {
            if (array[selected].status == 1) {
                readyButton.label = strings[1];
            } else {
                readyButton.label = strings[2];
            }
        }
    }

    public final void paint(Graphics g) {
        ScrollList.getInstance();
        ScrollList.applyCamera(g);
        GameCanvas.drawBackground(g);
        Fonts.titleFonts[0].drawString(g, strings[10], GameCanvas.centerX, GameCanvas.centerY - 65, 2);
        // Slots are 40 pixels apart, starting 60 pixels left of centre, and each box is 34 by 84
        // pixels.
        for (int i = 0, k = GameCanvas.centerX - 60, l = GameCanvas.centerY - 30; i < 3; i++, k += 40) {
            if (i == selected) {
                g.setColor(15769344);
                if (i < units.length) {
                    // A slot holding a unit whose status is not 1 gets a different fill, in a
                    // selected and an unselected shade.
                    g.setColor(units.length > 0 && units[i].status != 1 ? 2205861 : 15769344);
                }
            } else {
                g.setColor(10644224);
                if (i < units.length) {
                    g.setColor(units.length > 0 && units[i].status != 1 ? 34949 : 10644224);
                }
            }
            g.fillRect(3 + k, l - 10, 34, 84);

            g.setColor(1379840);
            g.drawRect(3 + k, l - 10, 34, 84);

            if (i < displayedUnits.length) {
                // Stores the draw position on the unit before drawing it, 20 pixels into the slot
                // and near its bottom.
                displayedUnits[i].drawX = (short) (k + 20);
                displayedUnits[i].drawY = (short) (l + 64);
                displayedUnits[i].drawAt(g, displayedUnits[i].drawX, displayedUnits[i].drawY);
            }
        }
        if (selected < displayedUnits.length) {

            // Shows the name, strings[8] and lastState, or 1 when lastState is not positive.
            Fonts.titleFonts[0].drawString(g, new StringBuffer(String.valueOf(units[selected].name)).append(strings[8]).append(units[selected].lastState > 0 ? (int) units[selected].lastState : 1).toString(), GameCanvas.centerX, GameCanvas.centerY + 45, 2);
            // Status 0 adds a second line with speed.
            if (units[selected].status == 0) {
                Fonts.titleFonts[0].drawString(g, new StringBuffer(strings[5]).append(units[selected].speed).append(strings[3]).toString(), GameCanvas.centerX, GameCanvas.centerY + 45 + 13, 2);
            }


            if (units[selected].iconId != -1) {
                // Measures the text with strings[0] and places the 11-pixel icon 15 pixels left of
                // half that width, before the centred name; iconId picks the icon's row in
                // progressImage.
                int i = Fonts.titleFonts[0].stringWidth(new StringBuffer(String.valueOf(units[selected].name)).append(strings[0]).append(units[selected].lastState > 0 ? (int) units[selected].lastState : 1).toString());

                g.drawRegion(GameResources.progressImage, 0, units[selected].iconId * 11, 11, 11, 0, GameCanvas.centerX - i / 2 - 15, GameCanvas.centerY + 45 + 3, 20);
            }
        }
        super.paint(g);
    }

    public final void onHide() {
        // Advances the camera and every displayed unit on each call, before handling input.
        GameCanvas.world.updateCamera();
        for (int i = 0; i < displayedUnits.length; i++) {
            displayedUnits[i].update();
        }

        int focus = 0;
        // Key 4 and key 6 move through all three slots with wrap-around, whether or not a slot
        // holds a unit.
        if (GameCanvas.consumeKey(4)) {
            selected--;
            focus = 1;
            if (selected < 0) {
                selected = 2;
            }
            if (units.length > 0) {
                if (selected < units.length) {
                    if (units[selected].status == 1) {
                        readyButton.label = strings[1];
                    } else {
                        readyButton.label = strings[7];
                    }
                } else {
                    // An empty slot gets an empty ready label; when units is empty, the label is
                    // left unchanged.
                    readyButton.label = "";
                }
            }
        } else if (GameCanvas.consumeKey(6)) {
            selected++;
            focus = 1;
            if (selected > 2) {
                selected = 0;
            }
            if (this.units.length > 0) {
                if (selected < units.length) {
                    if (units[selected].status == 1) {
                        readyButton.label = strings[1];
                    } else {
                        readyButton.label = strings[7];
                    }
                } else {
                    readyButton.label = "";
                }
            }
        }
        int pos = -1;
        // The tap area is 115 by 84 pixels, starting 58 left of centre, split into 38-pixel
        // columns; for example, a tap at centerX gives 58 / 38 = 1.
        if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(GameCanvas.centerX - 58, GameCanvas.centerY - 40, 115, 84)) {
            pos = (GameCanvas.pointerX - (GameCanvas.centerX - 58)) / 38;
            focus = 1;
        }
        if (focus != 0) {
            // tapping the already selected slot triggers its action
            if (pos == selected) {
                // pos stays -1 for key moves, so only a tap on the current slot runs rightItem's
                // action.
                rightItem.action.execute();
            }
            // A tap in the last pixel column gives pos 3 and leaves the selection unchanged.
            if (pos < 3 && pos >= 0) {
                selected = pos;
                if (selected < units.length) {
                    readyButton.label = units[selected].status == 1 ? strings[1] : strings[7];
                }
            }
            // Soft items are chosen again after any key or tap move.
            if (selected < displayedUnits.length) {
                rightItem = leftButton;
                leftItem = readyButton;
            } else {
                rightItem = secondaryButton;
                leftItem = null;
            }
        }
        super.onHide();
    }

    /**
     * A one-character string has its character XORed with 118 before decodeString applies its own
     * key.
     */
    private static final char[] toXorChars8(String s) {
        char chars[] = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 118;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 7, then interns the
     * result.
     */
    private static final String decodeString(char chars[]) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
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

        return (new String(chars)).intern();
    }

    /**
     * strings is cleared with the instance, so cinitclone must run again before setUnits is used.
     */
    public static final void clears() {
        instance = null;
        strings = null;
    }

    /**
     * Two packed sequences are decoded into one array, the second continuing at the next free
     * slot; each sequence carries its own first-entry length in c.
     */
    public static void cinitclone() {
        String as[] = new String[12];
        int k = 0;
        String s = "";
        int length = "".length();
        char c = '\005';
        int i = -1;
        // Slots the loops do not fill stay empty strings, not null.
        for (int n = 0; n < as.length; n++) {
            as[n] = "";
        }
        // each entry is prefixed by the length of the next one
        while (length > 0) {
            i++;
            as[k++] = decodeString(toXorChars8(s.substring(i, i + c)));
            if ((i += c) >= length) {
                break;
            }
            c = s.charAt(i);
        }

        s = "";
        length = "".length();
        c = '\016';
        i = -1;
        while (length > 0) {
            i++;
            as[k++] = decodeString(toXorChars8(s.substring(i, i + c)));
            if ((i += c) >= length) {
                break;
            }
            c = s.charAt(i);
        }
        strings = as;
    }

    private static String[] strings;
}
