/*
 * Pairs a label with its Action. The default draw writes the label in the first font at anchor 3,
 * and subclasses such as the item grid cells override draw to paint icons.
 */
package unnamed;

/**
 * A soft key or a popup-menu entry: the label drawn for it and the action it runs.
 */
public class MenuItem {
    public String label;
    public Action action;

    public MenuItem(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    /**
     * Draws the entry centred on (x, y). Grid cells of the item screens are MenuItems too and
     * draw their icon here instead.
     */
    public void draw(javax.microedition.lcdui.Graphics g, int x, int y) {
        Fonts.fonts[0].drawString(g, this.label, x, y, 3);
    }
}
