/*
 * Static skill tables with lookup helpers. The static initialiser gives every skill the 30 px
 * reach and blanks all texts; the other arrays keep Java's zero and false defaults until filled.
 * The accessors take the skill index modulo SKILLS and the profession modulo TIERS, and they clamp
 * the level at its low end. Only manaCost and unlockCost grow with level. cooldownFor ignores the
 * level, getAreaRange ignores the profession, and valueFor, baseFor and textFor read tier 0 only.
 */
package unnamed;

/**
 * The skill tables: per tier (or faction) the skill each skill key gives and how it aims, and per
 * skill its cost, cooldown, reach and the texts of each level. The costs come with the game's
 * tables (86, GameResources.readTables); the other values are not sent: every cooldown is 0, every
 * skill reaches as far as a melee strike (30 px) and every text is empty.
 */
public final class SlotTable {
    public static final int SKILLS = 16;
    public static final int LEVELS = 10;
    public static final int TIERS = 4;

    // by tier, then skill key - 4: the skill it gives and whether it needs a target (1)
    public static byte[][] skillLevels = new byte[TIERS][SKILLS];
    public static byte[][] targetModes = new byte[TIERS][SKILLS];
    // by skill: the base energy cost, the cooldown in ms, the reach in px and the area reach
    public static int[] manaCosts = new int[SKILLS];
    public static int[] cooldowns = new int[SKILLS];
    public static int[] ranges = new int[SKILLS];
    public static int[] areaRanges = new int[SKILLS];
    // by profession, then skill: whether the skill hits an area
    public static boolean[][] areaSkills = new boolean[TIERS][SKILLS];
    // by skill, then level: its name; by tier, skill and level: its value; by the row MapUnit.buildInfo reads
    // for a special skill (0-6), then level: counts
    public static String[][] names = new String[SKILLS][LEVELS + 1];
    public static int[][][] grid = new int[TIERS][SKILLS][LEVELS + 1];
    public static int[][] tiers = new int[7][LEVELS + 1];
    public static int[][] counts = new int[TIERS][SKILLS];
    public static String[][] statLabels = new String[TIERS][64];
    public static int[] unlockLevels = new int[SKILLS];

    static {
        // Sets the default reach for every skill and fills each name with empty text, so textFor
        // yields "" rather than null until the names are set.
        for (int i = 0; i < SKILLS; i++) {
            ranges[i] = 30;
            areaRanges[i] = 30;
            for (int j = 0; j < names[i].length; j++) {
                names[i][j] = "";
            }
        }
        // statLabels, 4 tiers by 64 labels, is blanked the same way.
        for (int i = 0; i < statLabels.length; i++) {
            for (int j = 0; j < statLabels[i].length; j++) {
                statLabels[i][j] = "";
            }
        }
    }

    /** The energy a skill costs at a level. */
    public static int manaCost(int skill, int level) {
        // Base cost times level, with levels below 1 counted as 1: base 5 costs 15 at level 3 and
        // 5 at level 0, and skill 17 reads the base of skill 1.
        return manaCosts[skill % SKILLS] * (level < 1 ? 1 : level);
    }

    public static int getManaCost(int skill, int level) {
        // Alias of manaCost with the same result.
        return manaCost(skill, level);
    }

    /** The cooldown of a skill at a level, in ms. */
    public static long cooldownFor(int skill, int level) {
        // The level is not used, so every level of a skill shares one cooldown.
        return cooldowns[skill % SKILLS];
    }

    public static int getRange(int skill) {
        return ranges[skill % SKILLS];
    }

    public static boolean isAreaSkill(int profession, int skill) {
        // Both indices wrap, so profession 5 reads row 1.
        return areaSkills[profession % TIERS][skill % SKILLS];
    }

    public static int getAreaRange(int profession, int skill) {
        // The profession is not used; the area reach depends on the skill alone.
        return areaRanges[skill % SKILLS];
    }

    /** The player level a skill needs to be raised from a level. */
    public static int unlockCost(int skill, int level) {
        // Base level plus the current rank, with negative ranks counted as 0: base 5 needs 5 at
        // rank -1 and 8 at rank 3.
        return unlockLevels[skill % SKILLS] + (level < 0 ? 0 : level);
    }

    /** The value of a skill at a level, as shown. */
    public static String valueText(byte skill, byte level) {
        return String.valueOf(valueFor(skill, level));
    }

    public static int valueFor(int skill, byte level) {
        // Always reads tier 0; the level is clamped at 0 and wrapped into 0..10, so level 12 reads
        // column 1.
        return grid[0][skill % SKILLS][level < 0 ? 0 : level % (LEVELS + 1)];
    }

    /** The base value of a skill, as shown. */
    public static String baseFor(byte skill) {
        // Column 0 of tier 0, the same entry valueFor gives for a level of 0 or below.
        return String.valueOf(grid[0][skill % SKILLS][0]);
    }

    /** The text of a skill at a level. */
    public static String textFor(int skill, byte level) {
        // Uses the same level handling as valueFor: level -2 reads column 0, and level 11 wraps to
        // column 0.
        return names[skill % SKILLS][level < 0 ? 0 : level % (LEVELS + 1)];
    }
}
