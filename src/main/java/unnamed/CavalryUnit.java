/*
 * A unit state whose constructor sets speed to 6.
 */
package unnamed;

/**
 * A unit of template 94: a fast rider.
 */
public final class CavalryUnit extends UnitState {
    public CavalryUnit() {
        speed = 6;
    }
}
