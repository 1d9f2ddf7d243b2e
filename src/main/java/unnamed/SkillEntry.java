/*
 * Plain record; iconIndex doubles as the skill index for Enemy.levels and sendUnlock in
 * SkillEntrySelectAction.
 */
package unnamed;

/**
 * One skill of a class as the skill list tab (type 7) shows it (GameData.skillLists).
 */
public final class SkillEntry {
    public int iconIndex;
    public String title;
    public int requiredLevel;
    public String description;
}
