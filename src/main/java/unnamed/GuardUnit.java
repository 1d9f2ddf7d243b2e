/*
 * A unit state for a guard, with speed set to 2.
 */
package unnamed;

/**
 * A unit of template 39: a guard that keeps its post.
 */
public final class GuardUnit extends UnitState {
    public GuardUnit() {
        speed = 2;
    }
}
