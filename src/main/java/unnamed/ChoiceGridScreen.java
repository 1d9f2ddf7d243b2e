package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Multi-choice grid UI.
 * <p>
 * One badge per choice is laid out in a grid of 5, 7 or 9 positions.
 * The badges can be gathered at the screen center and moved back to
 * their grid positions.
 */
public final class ChoiceGridScreen extends BaseScreen2 {

    private static ChoiceGridScreen instance;

    Vector items = new Vector();

    private int selectedIndex;
    private boolean spread;
    private boolean pending, finished;

    MenuItem okCmd;
    private MenuItem b_resultCmd, c_cancelCmd;
    MenuItem backCmd = new MenuItem("", new NoOpAction());
    long deadline;

    public String[] choices;
    public String[] labels;
    public int labelX, labelY, labelTop;

    private static String[] strings;

    static {
        Static.regClass(47);
        cinitclone();
    }

    public static ChoiceGridScreen getInstance() {
        if (instance == null) return instance = new ChoiceGridScreen();
        return instance;
    }

    public final void show() {
        super.show();
        update();
    }

    public final void reset() {
        selectedIndex = 0;
        spread = false;
        finished = false;
        pending = false;

        rightItem = okCmd;
        centerItem = backCmd;

        labelX = labelTop = labelY = 0;
        byte _num;

        if (labels != null) {
            for (_num = 0; _num < labels.length; _num++) {
                labels[_num] = "";
            }
        }

        items.removeAllElements();

        if (choices != null) {
            for (_num = 0; _num < choices.length; _num++) {
                choices[_num] = "";
            }
        }
    }

    public final void showLabels(byte id, String text, String[] strings) {
        this.choices = strings;

        String[] str;
        Slot item;
        int x, y;

        str = Fonts.fonts[0].wrap(text, 100);

        for (int i = 0; i < items.size(); i++) {
            item = (Slot) items.elementAt(i);

            if (item.id == id) {
                item.state = 1;
                x = item.x; y = item.y;
                labels = str;
                labelX = x;
                labelY = y;
                labelTop = y - 20;

                break;
            }
        }
    }

    public final void readState(DataReader dr) {
        byte size;
        int i;

        try {
            size = dr.input.readByte();

            // Read choice texts from the incoming state.
            choices = new String[dr.input.readByte()];
            for (byte _num = 0; _num < choices.length; _num++) {
                choices[_num] = dr.input.readUTF();
            }

            // Create the badges.
            items.removeAllElements();

            for (i = 0; i < size; i++) {
                Slot item = new Slot();
                item.id = i;
                items.addElement(item);
            }

            update();
        } catch (Exception e) { }
    }

    /** The server's answer to a pick (ChoiceResultAction): i8 badge id, UTF text, i8 n, n x UTF choices; reveals the badge. */
    public final void readResult(DataReader dr) {
        try {
            byte id = dr.input.readByte();
            String text = dr.input.readUTF();
            String[] picked = new String[dr.input.readByte()];
            for (int i = 0; i < picked.length; i++) {
                picked[i] = dr.input.readUTF();
            }
            showLabels(id, text, picked);
        } catch (Exception e) { }
    }

    public final void update() {
        int sx, sy;

        if (items != null && items.size() > 0) {
            sx = GameCanvas.screenWidth / 2;
            sy = GameCanvas.screenHeight / 2;

            int layout = 0;

            // Grid positions for 5, 7 and 9 badges.
            int[][] offsets_x = {
                    {
                            (GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2),
                            (GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5)
                    },
                    {
                            (GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2),
                            (GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2),
                            (GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2),
                            (GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5)
                    },
                    {
                            (GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2),
                            (GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2),
                            (GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2 - GameCanvas.screenWidth / 5),
                            (GameCanvas.screenWidth / 2),
                            (GameCanvas.screenWidth / 2 + GameCanvas.screenWidth / 5)
                    }
            };
            int[][] offsets_y = {
                    {
                            (GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2),
                            (GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5)
                    },
                    {
                            (GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2),
                            (GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5)
                    },
                    {
                            (GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2 - GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2),
                            (GameCanvas.screenHeight / 2),
                            (GameCanvas.screenHeight / 2),
                            (GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5),
                            (GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 5)
                    }
            };

            if (items.size() == 7) layout = 1;
            if (items.size() == 9) layout = 2;

            for (int i = 0; i < items.size(); i++) {
                Slot item = (Slot) items.elementAt(i);
                item.x = sx;
                item.y = sy;
                item.targetX = offsets_x[layout][i];
                item.targetY = offsets_y[layout][i];
                item.homeX = item.targetX;
                item.homeY = item.targetY;
            }
        }
        super.update();
    }

    public ChoiceGridScreen() {
        okCmd = new MenuItem(strings[1], new ChoiceOkAction(this));
        b_resultCmd = new MenuItem(strings[3], new ChoiceResultAction(this));
        rightItem = okCmd;
        c_cancelCmd = new MenuItem(strings[0], new ChoiceCancelAction(this));
    }

    public final void paint(Graphics g) {
        // Render the screen backdrop, prompt, and answer badges.
        GameCanvas.backdrop.paint(g);

        int boxX = 10, boxY = 20;
        int boxWidth = GameCanvas.screenWidth - (boxX << 1);
        int boxHeight = GameCanvas.screenHeight - 60;

        GameResources.drawHeaderFrame(g, boxX, boxY, boxWidth, boxHeight);

        // Title
        Fonts.titleFonts[0].drawString(g, strings[2], GameCanvas.centerX, 25, 2);

        // GameResources badges
        Slot item;
        int i;

        for (i = 0; i < items.size(); i++) {
            item = (Slot) items.elementAt(i);

            if (item != null) {
                // Answer badge
                g.setColor(15852810);
                g.fillRect(item.x - 16, item.y - 16, 32, 32);
                g.setColor(34949);
                g.fillRect(item.x - 14, item.y - 14, 28, 28);
                g.drawImage(GameResources.badgeImages[item.state], item.x, item.y, Graphics.VCENTER | Graphics.HCENTER);

                // Blinking selection frame
                if (GameCanvas.frameCount % 4 == 0) if (selectedIndex == i && !spread) {
                    g.setColor(16777215);
                    g.drawRect(item.x - 17, item.y - 17, 34, 34);
                }
            }
        }

        // Answer text
        if (labelY != labelTop) {
            for (byte _num = 0; _num < labels.length; _num++) {
                Fonts.fonts[0].drawString(g, labels[_num], labelX, labelY + _num * 14, 2);
            }
        }

        // GameResources base BaseScreen2 UI
        super.paint(g);
    }

    public final void onHide() {
        Slot item;
        int i;

        for (i = 0; i < items.size(); i++) {
            item = (Slot) items.elementAt(i);

            if (item != null) {
                // Move the visual position toward the target position.
                if (item.x != item.targetX) {
                    if ((item.targetX - item.x >> 1) == 0) {
                        item.x = item.targetX;
                    } else {
                        item.x += item.targetX - item.x >> 1;
                    }
                }

                if (item.y != item.targetY) {
                    if ((item.targetY - item.y >> 1) == 0) {
                        item.y = item.targetY;
                    } else {
                        item.y += item.targetY - item.y >> 1;
                    }
                }
            }
        }

        if (spread && (deadline - System.currentTimeMillis() / 1000) <= 0) {
            if (pending) {
                pending = false;
                toggleSpread();
                rightItem = b_resultCmd;

                centerItem = c_cancelCmd;
                finished = true;
            }
        }

        // Answer text floats up, then is cleared
        if (labelY != labelTop) {
            labelY--;
        } else {
            labelY = labelTop;

            if (labels != null) {
                for (byte _num = 0; _num < labels.length; _num++) {
                    labels[_num] = "";
                }
            }
        }

        super.onHide();
    }

    public final void handleInput() {
        if (GameCanvas.keyPressed[4]) { // Left
            GameCanvas.keyPressed[4] = false; // consume the key

            if (!spread) {
                selectedIndex--;

                if (selectedIndex < 0) selectedIndex = 0;
            }
        } else if (GameCanvas.keyPressed[6]) { // Right
            GameCanvas.keyPressed[6] = false; // consume the key

            if (!spread) {
                selectedIndex++;

                if (selectedIndex > items.size() - 1) selectedIndex = items.size() - 1;
            }
        }

        Slot item;
        int i;

        // Check Touch Select
        if (GameCanvas.pointerReleased && items.size() > 0) {
            for (i = 0; i < items.size(); i++) {
                item = (Slot) items.elementAt(i);

                if (item != null && GameCanvas.pointerX >= item.x - 16 && GameCanvas.pointerX <= item.x + 16) {
                    if (GameCanvas.pointerY >= item.y - 16 && GameCanvas.pointerY <= item.y + 16) {
                        GameCanvas.pointerReleased = false;

                        if (finished) {
                            selectedIndex = item.id;

                            rightItem.action.execute();

                            break;
                        }
                    }
                }
            }
        }

        super.handleInput();
    }

    public final void toggleSpread() {
        Slot item;
        spread = !spread;
        for (int i = 0; i < items.size(); i++) {
            item = (Slot) items.elementAt(i);

            if (spread) { // Gather at the center
                item.targetX = GameCanvas.screenWidth / 2;
                item.targetY = GameCanvas.screenHeight / 2;
            } else { // Restore
                item.targetX = item.homeX;
                item.targetY = item.homeY;
            }
        }
    }

    static void setPending(ChoiceGridScreen screen, boolean value) {
        screen.pending = value;
    }

    static int getSelected(ChoiceGridScreen screen) {
        return screen.selectedIndex;
    }

    static void resetSelected(ChoiceGridScreen screen) {
        screen.selectedIndex = 0;
    }

    static void clearSpread(ChoiceGridScreen screen) {
        screen.spread = false;
    }

    static void clearFinished(ChoiceGridScreen screen) {
        screen.finished = false;
    }

    public static void cinitclone() {
        String[] strings = new String[4];
        int index = 0;
        String string = "";
        int length = "".length();
        char delimiter = '\u0006';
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
                        delimiter = '\u000b';
                        offset = -1;
                        break;
                }

                offset++;
                chunk = string.substring(offset, offset + delimiter);
                pass = 0;
            }
        }
        ChoiceGridScreen.strings = strings;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 2;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 7) {
                case 0:
                    key = 115;
                    break;

                case 1:
                    key = 85;
                    break;

                case 2:
                    key = 23;
                    break;

                case 3:
                    key = 114;
                    break;

                case 4:
                    key = 63;
                    break;

                case 5:
                    key = 43;
                    break;

                default:
                    key = 2;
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
