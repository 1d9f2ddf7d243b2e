/*
 * Wraps index around the map-name list in both directions and sets the shared TitledPanel's title
 * only when a key was consumed. Paint draws every mark that has at least two coordinates as a 5 by
 * 5 square centred on it, in one colour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Content of the world-map panel (main menu 1/1): the chosen map, moved with keys 4 and 6 over the
 * map list (its name is the panel's title), and the marks drawn on it.
 */
final class SelectionState extends Component {
    private final short[][] marks;
    int index;

    SelectionState(short[][] marks, int index) {
        this.marks = marks;
        this.index = index;
    }

    public final void update() {
        int count = GameResources.menuNames.length;
        if (GameCanvas.consumeKey(4)) {
            // Adding count before subtracting keeps the result non-negative: with 5 names, index 0
            // goes to 4.
            this.index = (this.index + count - 1) % count;
        } else if (GameCanvas.consumeKey(6)) {
            this.index = (this.index + 1) % count;
        } else {
            // With no key this frame the title is left as it is.
            return;
        }
        TitledPanel.getInstance().title = GameResources.menuNames[this.index];
    }

    public final void keyPressed(int key) {
    }

    public final void paint(Graphics g) {
        g.setColor(16774720);
        for (int i = 0; i < this.marks.length; i++) {
            // Marks with fewer than two values are skipped; values past the second are ignored.
            if (this.marks[i].length >= 2) {
                g.fillRect(this.marks[i][0] - 2, this.marks[i][1] - 2, 5, 5);
            }
        }
    }
}
