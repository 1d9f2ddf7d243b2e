/*
 * Plain data holder; every 4x8 table is allocated already zeroed, while tileData starts null until
 * assigned.
 */
package unnamed;

/**
 * The tile data of one terrain kind and variant, with its 4x8 table of part values.
 */
public final class TerrainCell {
    public byte[] tileData;
    public int[][] kinds = new int[4][8];
    public int[][] variants = new int[4][8];
    public int[][] offsetX = new int[4][8];
    public int[][] offsetY = new int[4][8];
    public int[][] spans = new int[4][8];
    public int[][] layers = new int[4][8];
}
