/*
 * A pickup on the map of type 4, 32 by 32, whose kind byte tells what it gives.
 */
package unnamed;

/**
 * A gate (type 4).
 */
public final class GateUnit extends Npc {
    // the kind of what the gate gives when it is picked up
    public byte kind;

    public GateUnit() {
        type = 4;
        width = 32;
        height = 32;
    }
}
