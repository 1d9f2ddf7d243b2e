/*
 * A UnitState subclass whose constructor only sets variant to 1.
 */
package unnamed;

/**
 * A unit of template 93: it shoots from range.
 */
public final class ArcherUnit extends UnitState {
    public ArcherUnit() {
        variant = 1;
    }
}
