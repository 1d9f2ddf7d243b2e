/*
 * Draws a pet as a green disc that follows its owner Enemy: each update places it 16 pixels left
 * of the owner, and it is removed once the owner is.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The picture of a kind-5 pet: it stands by its owner and has no place of its own.
 */
public final class Minion extends Actor {
    public final Enemy owner;
    public final short modelId;

    public Minion(Enemy owner, short modelId) {
        this.owner = owner;
        this.modelId = modelId;
        this.type = 12;
        this.id = owner.id;
        this.ownerId = owner.id;
        this.x = owner.x;
        this.y = owner.y;
        this.width = 16;
        this.height = 16;
    }

    public final void update() {
        // The target is reset before the base update, so the pet follows the owner's current
        // position every frame.
        moveTo((short) (owner.x - 16), owner.y);
        super.update();
        // This is checked after the base update, so the pet goes in the same frame its owner is
        // removed.
        if (owner.removed) {
            removed = true;
        }
    }

    public final void draw(Graphics g) {
        g.setColor(0x40A040);
        // A 12-pixel disc centred on x, with its bottom edge at y.
        g.fillArc(x - 6, y - 12, 12, 12, 0, 360);
    }
}
