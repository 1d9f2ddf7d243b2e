/*
 * Plain record with no methods; all fields default to zero and use byte or short widths.
 */
package unnamed;

/**
 * An object to create on the map, in the order GameSession.createUnit takes it: its kind and
 * template, its id and its place.
 */
public final class Spawn {
    public byte kind;
    public short template;
    public short id;
    public short x;
    public short y;
}
