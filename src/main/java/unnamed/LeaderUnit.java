/*
 * A UnitState whose constructor sets a fixed size of 32 by 56 pixels.
 */
package unnamed;

/**
 * A unit of template 83: the leader. The world keeps the newest one and draws it above the rows.
 */
public final class LeaderUnit extends UnitState {
    public LeaderUnit() {
        width = 32;
        height = 56;
    }
}
