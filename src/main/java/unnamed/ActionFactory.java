/*
 * Holds static helpers only: create ignores both arguments and always returns a new six-frame
 * action, and cooldown turns a cost in seconds into an absolute time in milliseconds.
 */
package unnamed;

/**
 * Makes the action an actor plays for an action index (ActorSprite.startAction) and tells when
 * that action may be used again.
 */
public final class ActionFactory {
    /** Pose frames of one action: the weapon sheets hold this many per direction. */
    private static final int FRAMES = 6;

    public static ActorAction create(int actionIndex, byte classType) {
        return new ActorAction(FRAMES);
    }

    /** The time (ms) at which the action may be used again: its cost in seconds from now. */
    public static long cooldown(int actionIndex, int cost) {
        // The long multiplier keeps large costs from overflowing int; for example, cost 3 at time
        // T gives T + 3000.
        return System.currentTimeMillis() + cost * 1000L;
    }
}
