/*
 * Each update follows the owner, if any, and steps one frame through the tile image of its kind, a
 * vertical strip of square frames. draw cuts out the current square and anchors it by layer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An effect animation shown over a point or over its owner: the frames of the effect image of
 * its kind, one per update. Mode 1 loops while its owner is on the map; mode 0 plays once. A
 * report attached to it is shown (the numbers over each target) when it ends.
 */
public final class FloatingText extends Entity {
    public int kind;
    public int frame;
    public byte mode;
    public Actor owner;
    public int xOffset;
    public int yOffset;
    public DamageReport report;

    public FloatingText(int x, int y, int kind) {
        this.x = (short) x;
        this.y = (short) y;
        this.kind = kind;
        this.type = 127;
        this.targetable = false;
    }

    public final void update() {
        if (owner != null) {
            x = owner.x;
            y = owner.y;
            // Checked after copying the position and before the frame step, so a removed owner
            // ends it without showing the report.
            if (owner.removed) {
                finished = true;
                return;
            }
        }
        Image image = GameResources.getTileImage(kind);
        // Frame count is height / width: a 32-wide, 128-high image holds 4 frames; no image or a
        // zero width counts as 1.
        int frames = image == null || image.getWidth() == 0 ? 1 : image.getHeight() / image.getWidth();
        if (++frame >= frames) {
            frame = 0;
            if (mode != 1) {
                finished = true;
                if (report != null) {
                    report.show();
                }
            }
        }
    }

    public final void draw(Graphics g) {
        Image image = GameResources.getTileImage(kind);
        if (image == null) {
            return;
        }
        int size = image.getWidth();
        // Skips a frame that would read past the bottom of the image.
        if (size > 0 && (frame + 1) * size <= image.getHeight()) {
            // 20 is TOP|LEFT, 33 is BOTTOM|HCENTER, and 3 centres on both axes.
            int anchor = layer == 1 ? 20 : layer == 2 ? 33 : 3;
            g.drawRegion(image, 0, frame * size, size, size, 0, x + xOffset, y + yOffset, anchor);
        }
    }
}
