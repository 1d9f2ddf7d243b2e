/*
 * Static holders with no code: names and requirements stay null until assigned, while specials is
 * fixed at class load, giving class 2 four special skills and every other class two.
 */
package unnamed;

/**
 * The skills of each class as the skill tabs of the item panels show them: the name of each skill,
 * and per special skill (skill index - 4) a value that is -1 where the skill can't be raised there.
 */
public final class SkillTable {
    public static String[][] names;
    public static byte[][] requirements;
    /** Per class, the special skills (from index 4 on, their values read at index - 4), as MapUnit.buildInfo describes them. */
    public static final byte[][] specials = {{4, 5}, {4, 5}, {4, 5, 6, 7}, {4, 5}, {4, 5}};
}
