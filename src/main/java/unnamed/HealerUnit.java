/*
 * A unit state for a healer, with variant set to 1.
 */
package unnamed;

/**
 * A unit of template 38: it heals instead of striking.
 */
public final class HealerUnit extends UnitState {
    public HealerUnit() {
        variant = 1;
    }
}
