package unnamed;

/**
 * A small spark left behind by a moving effect: where it is and how many frames it has lived.
 */
public final class Particle {
    public int x;
    public int y;
    public int age;

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
