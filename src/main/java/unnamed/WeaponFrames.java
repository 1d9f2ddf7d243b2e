/*
 * Parallel two-level tables: the same pair of indices picks a frame's source rectangle and its
 * draw offset.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The frames of a weapon's swing, per direction and pose: where each frame sits in the image and
 * where it is drawn relative to the actor.
 */
public final class WeaponFrames {
    public Image image;
    public short[][] srcX;
    public short[][] srcY;
    public short[][] widths;
    public short[][] heights;
    public short[][] offX;
    public short[][] offY;
}
