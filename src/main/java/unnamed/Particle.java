/*
 * Plain data holder used in two ways: as a spark with a position and an age, or as a map mark with
 * a kind, a target id and a map id.
 */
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

    // the point as a map mark: its kind (the colour it is drawn with), the id of what it marks and
    // the map it is on
    public short kind;
    /**
     * -1 means no target or map is set; the no-argument constructor keeps these defaults.
     */
    public int targetId = -1;
    public short mapId = -1;

    public Particle() {
    }
}
