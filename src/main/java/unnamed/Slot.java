/*
 * Plain mutable record without methods; every field starts at zero until the grid code sets it.
 */
package unnamed;

/**
 * One badge of the choice grid: where it is drawn, where it moves to, its grid home and its state
 * (the frame of the badge image).
 */
public final class Slot {
    public int id;
    public int state;
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public int homeX;
    public int homeY;
}
