/*
 * A frame counter that ActionFactory creates and the actor steps once per update: start rewinds
 * it, step writes the pose column and frame onto the actor, and after the last frame it sets the
 * actor standing again.
 */
package unnamed;

/**
 * One action an actor plays while acting (ActorSprite state 2), made by ActionFactory: a swing of
 * the attack pose (body column 4, or 5 for variant 1) through the weapon's pose frames; when it has
 * run its frames the actor stands again.
 */
public final class ActorAction {
    private final int frames;
    private byte variant;
    private int frame;

    ActorAction(int frames) {
        this.frames = frames;
    }

    public final void setVariant(byte variant) {
        this.variant = variant;
    }

    public final void start() {
        frame = 0;
    }

    public final void step(ActorSprite actor) {
        // With 6 frames, calls 1 to 6 show poses 0 to 5 and the seventh resets column, pose and
        // state to 0.
        if (frame >= frames) {
            actor.frameColumn = 0;
            actor.poseFrame = 0;
            actor.state = 0;
            return;
        }
        // Only the low bit of variant counts, so any odd variant uses column 5.
        actor.frameColumn = (byte) (4 + (variant & 1));
        actor.poseFrame = (short) frame;
        frame++;
    }
}
