/*
 * Pairs two text fields so they act as one input panel: update ticks both and swaps focus on key
 * codes 2 or 8, keyPressed forwards a key to whichever field is focused, and paint draws both.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Two text fields in a panel: typed keys go to the focused one; up and down move the focus.
 */
public final class ActionChain extends Component {
    private final TextField2 first;
    private final TextField2 second;

    public ActionChain(TextField2 first, TextField2 second) {
        this.first = first;
        this.second = second;
    }

    public final void update() {
        first.tick();
        second.tick();
        if (GameCanvas.consumeKey(2) || GameCanvas.consumeKey(8)) {
            // The swap expects exactly one field to be focused; if neither is, first becomes
            // focused and second stays unfocused.
            boolean onFirst = first.focused;
            first.focused = !onFirst;
            second.focused = onFirst;
        }
    }

    public final void keyPressed(int key) {
        if (first.focused) {
            first.handleKey(key);
        } else if (second.focused) {
            second.handleKey(key);
        }
    }

    public final void paint(Graphics g) {
        first.paintField(g);
        second.paintField(g);
    }
}
