/*
 * A UnitState that sets only speed to 6 and width to 20.
 */
package unnamed;

/**
 * A unit of template 46: a fast, light scout.
 */
public final class ScoutUnit extends UnitState {
    public ScoutUnit() {
        speed = 6;
        width = 20;
    }
}
