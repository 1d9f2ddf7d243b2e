package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Displays a grid of items with a movable selection.
 */
public final class InventoryScreen2 extends BaseScreen2 {

    private static InventoryScreen2 instance;
    public BaseScreen2 child;
    private ScrollState cursor = new ScrollState();
    public static Vector items;
    private static int originX;
    private static int originY;
    private static int panelWidth;
    private static int panelHeight;
    public static int selected;
    private static int columns;
    private static int rows;
    public static short count;
    private int cellSize = 20;
    private static String labels[];

    static {
        Static.regClass(160);
        cinitclone();
    }

    public static void cinitclone() {
        String[] decoded = new String[3];
        int next = 0;
        String packed = "";
        int length = packed.length();
        char chunk = '\u0004';
        int pos = -1;
        for (int i = 0; i < decoded.length; i++) decoded[i] = "";
        while (length > 0) {
            pos++;
            decoded[next++] = decode(prepare(packed.substring(pos, pos + chunk)));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        labels = decoded;
        items = new Vector();
        columns = 8;
        InventoryScreen2.count = 32;
    }

    public static InventoryScreen2 getInstance() {
        if (instance == null) {
            instance = new InventoryScreen2();
            return instance;
        }
        return instance;
    }

    public final void reset() {
        cursor.reset();
        items = new Vector();
        count = 32;
        selected = 0;
    }

    public final void paint(Graphics g) {
        if (child != null) {
            child.paint(g);
        }
        GameCanvas.drawBackground(g);
        GameResources.drawTiledFrame(g, originX, originY, panelWidth, panelHeight);
        short count = InventoryScreen2.count;
        cursor.configure(count / columns, cellSize, originX + 5, originY + 5, panelWidth, panelHeight - 5, true, 8);
        cursor.draw(g, originX + 5, originY + 5, panelWidth, panelHeight - 3);
        int y = selected / columns;
        int x = selected - y * columns;
        g.setColor(10595790);
        g.fillRect(originX + x * cellSize + 5, originY + y * cellSize + 5, cellSize, cellSize);
        for (int index = 0, ix = 0, iy = 0; index < items.size() && (((InventoryItem) (items.elementAt(index))).state == 1); index++) {
            ((InventoryItem) (items.elementAt(index))).draw(g, originX + ix * cellSize + cellSize / 2 + 5, originY + iy * cellSize + cellSize / 2 + 5);
            if (++ix >= columns) {
                ix = 0;
                iy++;
            }
        }
        for (int iy = 0; iy < rows; iy++) {
            for (int ix = 0; ix < columns; ix++) {
                g.setColor(8684162);
                g.drawRect(originX + ix * cellSize + 5, originY + iy * cellSize + 5, cellSize, cellSize);
            }
        }
        super.paint(g);
    }

    public final void show() {
        rightItem = new MenuItem(labels[1], new InventoryRightAction());
        leftItem = new MenuItem(labels[2], new InventoryLeftAction(this));
        centerItem = new MenuItem(labels[0], new InventoryCenterAction(this));
        cursor.reset();
        super.show();
    }

    protected static void useSelectedItem() {
        if (selected < items.size() && selected >= 0 && ((InventoryItem) items.elementAt(selected)).state == 1) {
            InventoryItem item = ((InventoryItem) items.elementAt(selected));
            GameCanvas.showMessage(joinLines(item.infoLines));
        }
    }

    // the info lines of an item, one after another, for the message box
    private static String joinLines(String[] lines) {
        String text = "";
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                text = text + (i > 0 ? " " : "") + lines[i];
            }
        }
        return text;
    }
    public InventoryScreen2() {
        originX = GameCanvas.screenWidth / 2 - 80 - 10;
        originY = GameCanvas.centerY - 40 - 10;
        panelWidth = 170;
        panelHeight = 90;
    }

    public final void onHide() {
        if (child != null) {
            child.onHide();
        }
        if (GameCanvas.activeDialog == null) {
            PointerState result;
            if ((result = cursor.poll()).tapped || result.released) {
                selected = result.index;
            }
            rows = count / columns;
            cursor.update();
        }
        super.onHide();
    }


    public final void handleInput() {
        if (GameCanvas.keyPressed[2]) {
            GameCanvas.keyPressed[2] = false;
            if (selected >= 0 && selected < columns) {
                selected = 0;
            } else if (selected - columns >= 0) {
                selected -= columns;
            }
            cursor.scrollTo(selected / columns * cellSize);
        } else if (GameCanvas.keyPressed[8]) {
            GameCanvas.keyPressed[8] = false;
            if (selected + columns <= count - 1) {
                selected += columns;
            }
            cursor.scrollTo(selected / columns * cellSize);
        } else if (GameCanvas.keyPressed[4]) {
            GameCanvas.keyPressed[4] = false;
            if (--selected < 0) {
                selected = count - 1;
            }
            cursor.scrollTo(selected / columns * cellSize);
        } else if (GameCanvas.keyPressed[6]) {
            GameCanvas.keyPressed[6] = false;
            if (++selected >= count) {
                selected = 0;
            }
            cursor.scrollTo(selected / columns * cellSize);
        }
        super.handleInput();
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x26;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 12;
                    break;
                case 4:
                    key = 59;
                    break;
                case 5:
                    key = 16;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void clears() {
        instance = null;
        items = null;
        originX = 0;
        originY = 0;
        panelWidth = 0;
        panelHeight = 0;
        selected = 0;
        columns = 0;
        rows = 0;
        count = 0;
        labels = null;
    }
}
