/*
 * A modal grid of MenuItem cells drawn over the screen that was current when it opened; it is one
 * shared instance. It is opened with show(). Each call to onHide first passes the call on to the
 * screen beneath, then moves the cursor by the keys, keeps the cursor's row scrolled into view and
 * runs the picked cell's action. paint draws the screen beneath, then the framed panel, the title
 * and the clipped cells, with a yellow box around the cursor.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A dialog that lists cells (GridCell) in a grid over the world: the keys move the cursor, fire
 * picks the cell; the left soft key closes it.
 */
public final class GridDialog extends BaseScreen2 {
    private static GridDialog instance;
    /**
     * The upper bound for scroll; it is static and set from outside, so every dialog shares it.
     */
    public static int maxScroll;
    public String title = "";
    public Vector items = new Vector();
    public int itemWidth;
    public int itemHeight;
    public int panelWidth;
    public int panelHeight;
    public int columns = 1;
    public int cellSize = 20;
    public int marginX;
    public int marginY;
    private int cursor;
    private int scroll;
    /**
     * The screen under the dialog; its onHide and paint keep running while the dialog is shown.
     */
    private BaseScreen2 previous;

    public static GridDialog getInstance() {
        return instance == null ? (instance = new GridDialog()) : instance;
    }

    public GridDialog() {
        leftItem = new MenuItem("", new ViewRefresher());
    }

    public final void show() {
        // Reopening while already current keeps the old screen beneath, so the dialog never
        // becomes its own background.
        if (GameCanvas.currentScreen != this) {
            previous = GameCanvas.currentScreen;
        }
        cursor = 0;
        scroll = 0;
        super.show();
    }

    public final void onHide() {
        if (previous != null) {
            previous.onHide();
        }
        // With no cells nothing is moved or fired, which keeps elementAt from being called on an
        // empty Vector.
        if (items.size() == 0) {
            return;
        }
        // Keys 4 and 6 step one cell back and forward, and keys 2 and 8 step one row; each move is
        // taken only when it stays inside the list.
        if (GameCanvas.consumeKey(4) && cursor > 0) {
            cursor--;
        }
        if (GameCanvas.consumeKey(6) && cursor < items.size() - 1) {
            cursor++;
        }
        if (GameCanvas.consumeKey(2) && cursor >= columns) {
            cursor -= columns;
        }
        if (GameCanvas.consumeKey(8) && cursor + columns < items.size()) {
            cursor += columns;
        }
        int row = cursor / columns;
        // The height of the cell area: the panel minus the title band and frame.
        int visible = panelHeight - 32;
        // Scrolls just enough to show the cursor's row: with cellSize 20 and a visible height of
        // 80, row 5 spans 100 to 120, so scroll becomes 40.
        if (row * cellSize < scroll) {
            scroll = row * cellSize;
        } else if ((row + 1) * cellSize > scroll + visible) {
            scroll = (row + 1) * cellSize - visible;
        }
        // The clamp to maxScroll comes before the clamp to zero, so a negative maxScroll still
        // leaves scroll at 0.
        if (scroll > maxScroll) {
            scroll = maxScroll;
        }
        if (scroll < 0) {
            scroll = 0;
        }
        if (GameCanvas.consumeKey(5)) {
            MenuItem item = (MenuItem) items.elementAt(cursor);
            if (item.action != null) {
                item.action.execute();
            }
        }
    }

    public final void paint(Graphics g) {
        if (previous != null) {
            previous.paint(g);
        }
        GameCanvas.resetClip(g);
        int left = (GameCanvas.screenWidth - panelWidth) / 2;
        int top = (GameCanvas.screenHeight - BaseScreen2.lineHeight - panelHeight) / 2;
        GameResources.drawHeaderFrame(g, left, top, panelWidth, panelHeight);
        Fonts.titleFonts[0].drawString(g, title, left + panelWidth / 2, top + 4, 2);
        g.setClip(left + 3, top + 24, panelWidth - 6, panelHeight - 28);
        for (int i = 0; i < items.size(); i++) {
            // The centre of cell i: its column and row times cellSize, plus the margins, half a
            // cell and the frame inset, with scroll subtracted from y.
            int cx = left + 3 + marginX + i % columns * cellSize + cellSize / 2;
            int cy = top + 24 + marginY + i / columns * cellSize + cellSize / 2 - scroll;
            if (i == cursor) {
                g.setColor(0xFFFF00);
                g.drawRect(cx - itemWidth / 2, cy - itemHeight / 2, itemWidth - 1, itemHeight - 1);
            }
            ((MenuItem) items.elementAt(i)).draw(g, cx, cy);
        }
        GameCanvas.resetClip(g);
        super.paint(g);
    }
}
