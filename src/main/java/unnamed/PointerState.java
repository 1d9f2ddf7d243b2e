/*
 * Result holder filled each frame; index is -1 when no item was tapped or released.
 */
package unnamed;

/**
 * This frame's pointer on a ScrollState strip (ScrollState.poll): the item pressed (tapped) or
 * let go without a drag (released), by index; -1 when none.
 */
public final class PointerState {
    public boolean tapped;
    public boolean released;
    public int index;
}
