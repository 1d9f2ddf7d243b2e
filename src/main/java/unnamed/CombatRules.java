/*
 * A static check in which a colour and an attack group match only when they are equal.
 */
package unnamed;

/**
 * Which attacks a character reacts to: attack group g (a skill id / 10) is shown on a character of
 * colour c when they match.
 */
public final class CombatRules {
    public static boolean colorIndex(int color, int group) {
        return color == group;
    }
}
