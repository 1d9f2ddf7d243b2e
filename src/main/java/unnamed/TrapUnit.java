/*
 * Sets the trap type and a 16 by 16 size; getName falls back to an empty string when no text is
 * set.
 */
package unnamed;

/**
 * A trap (type 3). Stepping on it sets it off; its name is given in the message.
 */
public final class TrapUnit extends Npc {
    public TrapUnit() {
        type = 3;
        width = 16;
        height = 16;
    }

    public final String getName() {
        return text == null ? "" : text;
    }
}
