/*
 * Plain key-value record; the key starts null and the value at zero.
 */
package unnamed;

/** One named value of an actor's stats (ActorSprite.applyStat). */
public final class StatEntry {
    public String key;
    public int value;
}
