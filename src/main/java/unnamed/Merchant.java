/*
 * A stall actor that keeps to its place: its destination equals its position, isRemovable is false
 * and getName returns the shop name. The constructor splits the total open time into minutes and
 * seconds and records the start time, and secondsLeft counts down from these. A stall whose id
 * equals the player's is owned. A non-negative marker sprite adds a PathMarker to the world's
 * entities.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A player's stall (type 10): its shop name, the time it stays open and the marker above it. An
 * owned stall offers the owner's entries, others the shop.
 */
public final class Merchant extends Actor {
    public String shopName;
    public int minutes;
    public int seconds;
    public boolean open;
    public boolean owned;
    public byte style;
    public PathMarker marker;

    public Merchant(int id, int markerSprite, int x, int y, String shopName, int markerFrames, int totalSeconds, boolean open, byte markerOffset, byte style) {
        this.id = (short) id;
        this.type = 10;
        this.x = (short) x;
        this.y = (short) y;
        this.destX = this.x;
        this.destY = this.y;
        this.shopName = shopName;
        // For example, 125 seconds become 2 minutes and 5 seconds.
        this.minutes = totalSeconds / 60;
        this.seconds = totalSeconds % 60;
        this.open = open;
        this.startTime = System.currentTimeMillis();
        this.style = style;
        this.owned = id == GameCanvas.world.player.id;
        if (markerSprite >= 0) {
            // The marker sits 16 pixels in from the stall's corner on both axes, lowered by
            // markerOffset.
            this.marker = new PathMarker(markerSprite, x + 16, y + 16 + markerOffset, markerFrames);
            GameCanvas.world.entities.addElement(this.marker);
        }
    }

    public final String getName() {
        return shopName;
    }

    public final boolean isRemovable() {
        return false;
    }

    /** Seconds left before the stall closes. */
    public final int secondsLeft() {
        // Clamped at 0, so once the time has run out the result stays 0.
        int left = minutes * 60 + seconds - (int) ((System.currentTimeMillis() - startTime) / 1000L);
        return left < 0 ? 0 : left;
    }

    public final void draw(Graphics g) {
        g.setColor(open ? 0xC08040 : 0x806040);
        g.fillRect(x, y, 32, 24);
        g.setColor(0);
        g.drawRect(x, y, 32, 24);
        Fonts.smallFonts[0].drawString(g, shopName, x + 16, y - 12, 2);
    }
}
