/*
 * A UnitState subclass whose only change is clearing targetable in its constructor.
 */
package unnamed;

/**
 * A unit of template 91 or 92: it acts on its own and is never a plain target.
 */
public final class ActionUnit extends UnitState {
    public ActionUnit() {
        targetable = false;
    }
}
