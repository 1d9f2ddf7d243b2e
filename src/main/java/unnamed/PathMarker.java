/*
 * An untargetable actor of type 127 that steps through frameCount consecutive sprite ids, one per
 * update, and is drawn only while status is 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animated marker over a stall: a sprite id and its frame count; status 1 shows it.
 */
public final class PathMarker extends Actor {
    public short spriteId;
    public byte frameCount;
    private int frame;

    public PathMarker(int spriteId, int x, int y, int frameCount) {
        this.type = 127;
        this.spriteId = (short) spriteId;
        this.x = (short) x;
        this.y = (short) y;
        // The destination is the starting point, so the marker has nowhere to move to.
        this.destX = this.x;
        this.destY = this.y;
        this.frameCount = (byte) frameCount;
        this.status = 1;
        this.targetable = false;
    }

    public final void update() {
        // With a frame count of 0 the modulo would divide by zero; this guard keeps the frame at 0
        // instead.
        if (frameCount > 0) {
            frame = (frame + 1) % frameCount;
        }
    }

    public final void draw(Graphics g) {
        if (status != 1) {
            return;
        }
        // The sprite id plus the frame: with id 300 and 4 frames it shows 300, 301, 302, 303, then
        // 300 again.
        ImageCache.draw(g, (short) (spriteId + frame), x, y, 33);
    }
}
