package unnamed;

/**
 * One entry of GameResources' entity lists, found by its id.
 */
public final class ItemDef {
    public short id;
}
