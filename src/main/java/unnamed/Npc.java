/*
 * Base class for map objects: isNpc always returns true, and cost holds the money a use may
 * charge.
 */
package unnamed;

/**
 * An object the players place or the server sets on the map: traps, gates, roads and flags. It
 * starts where it was thrown from and settles where it was placed; using it may cost money.
 */
public class Npc extends Actor {
    public int cost;

    public boolean isNpc() {
        return true;
    }
}
