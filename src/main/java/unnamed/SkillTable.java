package unnamed;

/**
 * The skills of each class as the skill tabs of the item panels show them: the name of each skill,
 * and per special skill (skill index - 4) a value that is -1 where the skill can't be raised there.
 */
public final class SkillTable {
    public static String[][] names;
    public static byte[][] requirements;
}
