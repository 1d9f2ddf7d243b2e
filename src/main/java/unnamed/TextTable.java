/*
 * Pairs a per-attack duration with a shared table of status names that starts as an empty array,
 * so any index into it fails until the array is replaced.
 */
package unnamed;

/**
 * What an attack shows while it runs: how long its text stays (2000000 shows none). The static
 * table holds the names of the status effects (hidden texts).
 */
public final class TextTable {
    public static String[] statusNames = new String[0];
    public int duration;
}
