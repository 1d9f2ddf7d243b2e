/*
 * A UnitState whose constructor fixes speed at 1 and width at 40.
 */
package unnamed;

/**
 * A unit of template 84: a slow siege engine.
 */
public final class SiegeUnit extends UnitState {
    public SiegeUnit() {
        speed = 1;
        width = 40;
    }
}
