/*
 * Moves a point toward hitTarget by at most STEP per update after an optional delay, landing on it
 * and setting arrived once it is within a step on both axes. start must run before update, which
 * reads hitTarget; start leaves the delay as setState set it.
 */
package unnamed;

/**
 * Carries a hit's animation (EffectSprite) from where it starts to the actor it hits: it moves a
 * fixed step each frame and reports when it has arrived. The row of the animation follows the
 * attacker's facing (0 down, 1 up, 2 and 3 sideways, 3 mirrored).
 */
public final class Animator {
    private static final int STEP = 20;

    public int x;
    public int y;
    public int direction;
    public int transform;
    public boolean arrived;
    public Actor hitTarget;
    /** Frames to wait before the animation starts to move. */
    private int delay;

    public final void setState(int delay) {
        this.delay = delay;
    }

    public final void start(int type, int x, int y, int facing, Actor hitTarget) {
        this.x = x;
        this.y = y;
        this.hitTarget = hitTarget;
        this.arrived = false;
        // Facings 0 and 1 keep their own rows, 2 and 3 share row 2, and only 3 gets transform 2.
        this.direction = facing < 2 ? facing : 2;
        this.transform = facing == 3 ? 2 : 0;
    }

    public final void update() {
        if (arrived) {
            return;
        }
        if (delay > 0) {
            delay--;
            return;
        }
        int dx = hitTarget.x - x;
        int dy = hitTarget.y - y;
        // Within STEP on both axes the point lands exactly on the target, so the last step never
        // overshoots.
        if ((dx < 0 ? -dx : dx) <= STEP && (dy < 0 ? -dy : dy) <= STEP) {
            x = hitTarget.x;
            y = hitTarget.y;
            arrived = true;
            return;
        }
        // The step is divided by the Manhattan distance, so a move is never longer than STEP; dx
        // 60, dy 0 moves 20, and dx 30, dy 30 moves 10 on each axis.
        int distance = (dx < 0 ? -dx : dx) + (dy < 0 ? -dy : dy);
        x += dx * STEP / distance;
        y += dy * STEP / distance;
    }
}
