/*
 * Speed 0 keeps it in place; the width of 32 matches what UnitState sets.
 */
package unnamed;

/**
 * A unit of template 82: a wall; it does not move.
 */
public final class WallUnit extends UnitState {
    public WallUnit() {
        speed = 0;
        width = 32;
    }
}
