/*
 * A map actor whose constructor sets type 2. Category and the group fields are filled in by
 * whoever builds it, and targetMapId defaults to -1.
 */
package unnamed;

/**
 * A building of the map (type 2). Category 1 is an effect area the server sends (EffectUnit).
 */
public class Building extends Actor {
    public byte category;
    public short targetMapId = -1;

    public Building() {
        type = 2;
    }

    /** A building the server placed talks and lists its tasks, unless it offers a function. */
    public boolean hasMenu() {
        return category == 0 && !isFunctionNpc();
    }

    /**
     * Buildings are never removable, whatever their category.
     */
    public boolean isRemovable() {
        return false;
    }

    // the group and subgroup a building belongs to (group 4 is split into subgroups)
    public byte groupId;
    public byte subGroup;
}
