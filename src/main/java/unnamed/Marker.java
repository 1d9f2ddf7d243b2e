/*
 * An Actor whose onMove callback is empty, so its moves trigger nothing.
 */
package unnamed;

public final class Marker extends Actor {
   Marker() {
   }

   public final void onMove(short newX, short newY) {
   }
}
