/*
 * Moves x one pixel per update and reverses the step once x leaves homeX plus or minus range.
 */
package unnamed;

/**
 * Something of the map that moves by itself (GameSession.listeners): it walks back and forth
 * around where it was put, one pixel per update.
 */
public final class Decoration {
    public int x;
    public int y;
    public int homeX;
    public int range = 16;
    private int step = 1;

    public final void update() {
        x += step;
        // With homeX 100 and range 16, x climbs to 117, turns, then walks down to 83 and turns
        // again.
        if (x > homeX + range || x < homeX - range) {
            step = -step;
        }
    }
}
