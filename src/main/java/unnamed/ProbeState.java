/*
 * Five indices of a pending load; each stays -1 until a missing item of its kind is recorded.
 */
package unnamed;

/**
 * The first missing cell, side icon and tile asked for, to be loaded later; -1 while none is.
 */
public final class ProbeState {
    public int pendingDepth = -1;
    public int pendingRow = -1;
    public int pendingColumn = -1;
    public int pendingSideIcon = -1;
    public int pendingTile = -1;
}
