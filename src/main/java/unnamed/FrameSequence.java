/*
 * Stores the given part vectors as they are; with the one-argument constructor upperParts stays
 * null, so readers of it must allow for that.
 */
package unnamed;

import java.util.Vector;

/**
 * The parts (FramePart) one frame of a packed sprite is built from. MapData keeps the parts of the
 * lower layer and of the upper layer apart.
 */
public final class FrameSequence {
    public Vector frameParts;
    public Vector upperParts;

    public FrameSequence(Vector frameParts) {
        this.frameParts = frameParts;
    }

    public FrameSequence(Vector frameParts, Vector upperParts) {
        this.frameParts = frameParts;
        this.upperParts = upperParts;
    }
}
