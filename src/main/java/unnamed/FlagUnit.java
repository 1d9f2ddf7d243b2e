/*
 * Sets type 14 and a 16-by-32 size; all behaviour comes from Npc.
 */
package unnamed;

/**
 * A flag (type 14).
 */
public final class FlagUnit extends Npc {
    public FlagUnit() {
        type = 14;
        width = 16;
        height = 32;
    }
}
