/*
 * Each update runs the Actor step, cycles a four-frame bob and, in state 3, counts the timer down
 * to removal. follow anchors it 20 pixels beside the owner, restart returns it there at rest, and
 * draw paints a green circle lifted on odd frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A pet (type 12) that follows its owner, 20 px beside it. Its kind, model, level, label, speed and
 * skin come from the server; state 3 with a timer sends it away.
 */
public final class Event extends Actor {
    public byte kind;
    public short modelId;
    public short level;
    public String label = "";
    public byte skin;
    public Enemy owner;
    public short anchorX;
    public short anchorY;
    public short offsetY;
    public byte depth;
    public int frame;
    public int tick;
    public int timer;
    public int stepX = 1;
    public int stepY = 1;

    public Event() {
        type = 12;
        speed = 3;
        width = 16;
        height = 16;
    }

    public final String getName() {
        return label;
    }

    /** Starts over at its anchor, standing. */
    public final void restart() {
        x = anchorX;
        y = anchorY;
        destX = x;
        destY = y;
        state = 0;
        frame = 0;
        tick = 0;
        removed = false;
    }

    /** Keeps its place beside the owner. */
    final void follow(Enemy owner) {
        // Facing 1 or 2 puts the pet to the right: owner.x 100 gives anchor 120, any other facing
        // gives 80.
        anchorX = (short) (owner.facing == 2 || owner.facing == 1 ? owner.x + 20 : owner.x - 20);
        anchorY = owner.y;
        moveTo(anchorX, anchorY);
    }

    public final boolean isDetached() {
        return owner == null;
    }

    public final void update() {
        super.update();
        // tick runs from 1 to 5, so frame moves on every fifth update and wraps after 3.
        if (++tick > 4) {
            tick = 0;
            frame = (frame + 1) % 4;
        }
        // --timer runs only while timer is above 0, so 0 means no countdown; removal comes on the
        // update that reaches 0.
        if (state == 3 && timer > 0 && --timer == 0) {
            removed = true;
            // Unlinks only if the owner still points at this pet.
            if (owner != null && owner.event == this) {
                owner.event = null;
            }
        }
    }

    public final void draw(Graphics g) {
        if (!visible) {
            return;
        }
        int top = y + offsetY - height;
        g.setColor(0x40B040);
        g.fillArc(x - width / 2, top - (frame & 1), width, height, 0, 360);
    }
}
