/*
 * MapObject subtype whose onMove is empty, so every move reported to it is ignored.
 */
package app.menu;

public final class PointHandler extends MapObject
{
    PointHandler() {
    }
    
    public final void onMove(final short n, final short n2) {
    }
}
