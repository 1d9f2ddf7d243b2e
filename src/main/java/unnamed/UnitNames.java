/*
 * Two parallel static tables indexed by token kind, null until assigned.
 */
package unnamed;

/**
 * The token kinds counted in Player.tokenCounts: the icon (offset from 8000) and name of each.
 */
public final class UnitNames {
    public static short[] tokenIcons;
    public static String[] tokenNames;
}
