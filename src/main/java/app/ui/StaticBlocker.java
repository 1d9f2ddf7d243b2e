/*
 * A final Mover subtype whose tile-change callback deliberately does nothing.
 */
package app.ui;

public final class StaticBlocker extends Mover {

    StaticBlocker() {}

    public final void onTileChanged(short tileX, short tileY) {
    }
}
