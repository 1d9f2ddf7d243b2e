/*
 * Plain particle record; only the position is set on creation, so velocity and age start at 0.
 */
package unnamed;

/**
 * One spark of the burst the spin wheel shows where a prize lands: position, speed and age in
 * frames.
 */
final class Spark {
    int x;
    int y;
    int vx;
    int vy;
    int age;

    Spark(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
