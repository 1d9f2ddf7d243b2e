/*
 * A UnitState whose variant is set from the constructor argument, narrowed to a byte.
 */
package unnamed;

/**
 * A moving unit of template 43, 36 or 37; the variant (0, 1, 2) is its kind of move.
 */
public final class MoveUnit extends UnitState {
    public MoveUnit(int variant) {
        this.variant = (byte) variant;
    }
}
