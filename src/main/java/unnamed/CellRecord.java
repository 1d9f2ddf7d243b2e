/*
 * A plain holder filled once through its package-private constructor with the target map and the
 * arrival cell; its fields stay public and writable.
 */
package unnamed;

/**
 * What a marked map cell leads to: the target map and the cell the player arrives on there.
 */
public final class CellRecord {
    public short targetMap;
    public int targetX;
    public int targetY;

    CellRecord(short targetMap, int targetX, int targetY) {
        this.targetMap = targetMap;
        this.targetX = targetX;
        this.targetY = targetY;
    }
}
