/*
 * A plain holder of three shorts: column, row and tile index.
 */
package unnamed;

/**
 * A cell of the map drawn with a tile of its own over the base layer: its column, its row
 * and the tile index.
 */
final class CellEntry {
    short x;
    short y;
    short tile;
}
