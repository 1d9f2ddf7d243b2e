package unnamed;

/**
 * A typed point placed by the map data: its kind and its cell.
 */
public final class MapPoint {
    public int type;
    public int x;
    public int y;

    MapPoint(int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
